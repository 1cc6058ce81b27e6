/*
 * Runs a thread that consumes messages from a named ActiveMQ queue and passes each one to a
 * pluggable callback, reconnecting when receiving fails. A companion checker thread, started first
 * in start(), sends a non-persistent test message through a "test"-prefixed queue on the same
 * session about once a minute and clears the connected flag if that round trip throws, which makes
 * the receive loop reconnect. Both threads share the session, the test producer and consumer and
 * the connected flag, and each uses the session while holding the MQReceiver's monitor. When no
 * message arrives for longer than the respond timeout, the loop forces a reconnect, and the third
 * such timeout in a row raises a not-responding alert through an overridable hook.
 */
package com.vmware.vcops.common.servercommunication;

import com.galvarex.alive.common.util.BaseThread;
import com.vmware.vcops.common.dto.MQForwardDataList;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.log4j.Logger;

public class MQReceiver extends BaseThread implements ConnectionCheckable {

    private static final Logger logger = Logger.getLogger(MQReceiver.class.getName());
    /**
     * Bounds each blocking receive, so an idle loop checks the stop event about once a second.
     */
    private static final int RECEIVE_TIMEOUT_MSECS = 1000;
    /**
     * Connection attempts per round before connect() pauses for 30 seconds and starts a new round.
     */
    private static final int ATTEMPT_COUNT = 5;
    
    // These ones are common for both connections
    private Session session = null;
    /**
     * Consumer on the data queue; the test fields below work on the separate test queue.
     */
    private MessageConsumer receiver = null;
    private MessageConsumer testReceiver = null;
    private MessageProducer testSender = null;
    private ActiveMQConnectionFactory connectionFactory = null;
    private Connection connection = null;
    /**
     * Gates the inner receive loop. connect() sets it, the checker clears it on a failed test, and
     * run clears it after more than 20 consecutive receive errors.
     */
    private boolean connected = false;
    
    private String mqUserName;
    private String mqPassword;
    private String mqUrl;
    private String queueName;
    private String testQueueName;
    private String threadName;
    private String connectionId;
    
    private MQCheckerThread mqCheckerThread;
    
    // Data processing callback object
    private MQDataCallback dataProcessor;
    
    /**
     * Minutes without a message before a forced reconnect; values of 0 or less turn the check off
     * through setRespondTimeout.
     */
    private int respondTimeout = 15;
    private boolean isReconnectEnabled = true;

    public MQReceiver(String mqUserName, String mqPassword,
            String protocol, String host, String port,
            String queueName, String connectionId, String threadName) {
        super(threadName);
        this.mqUserName = mqUserName;
        this.mqPassword = mqPassword;
        this.mqUrl = getMqUrl(protocol, host, port);
        this.queueName = queueName;
        // For example, queue "metricDataForwardQueue" gets the test queue
        // "testmetricDataForwardQueue".
        this.testQueueName = "test" + queueName;
        this.threadName = threadName;
        this.connectionId = connectionId;
    }
    
    public void setQDataProcessor(MQDataCallback dataProcessor){
    	this.dataProcessor = dataProcessor;
    }
    
    @Override
    public void start() {
        // The checker gets this object as both lock and ConnectionCheckable, so its synchronized
        // block and run's synchronized block share one monitor.
        mqCheckerThread = new MQCheckerThread(threadName + " Checker", this, this);
        mqCheckerThread.start();
        super.start();
    }
    
    @Override
    public void signalStopAndWait() {
    	logger.info(threadName + " is stopping...");
        mqCheckerThread.setStopEvent();
        super.signalStopAndWait();
        try {
            mqCheckerThread.join();
        } catch (InterruptedException e) {
            //do nothing
        }
        close();
        logger.info("MetricDataReceiver has stopped successfully");
    }

    @Override
    public void run() {
        // Each outer pass calls connect(), which blocks until connected; any receive error breaks
        // the inner loop and so leads to a fresh connection.
        Message msg = null;
        // Counts consecutive receive errors and is reset only after a receive that throws nothing;
        // once it exceeds 20, run drops the connection itself.
        int failcnt = 0;
        int generateAlertCount = 0;
        long lastReceviedTime = System.currentTimeMillis();
        // Clears any alert left over from an earlier run before receiving starts.
        generateMQNotRespondAlert(false);
        while (!checkStopEvent()) {
            try {
                connect();

                while (!checkStopEvent()
                        && connected) {
                    try {
                        // A null consumer ends run at once, without calling the callback cleanup.
                        if (receiver == null) {
                            logger.error(queueName + " is null");
                            return;
                        }

                        // Receive metrics
                        try {
                            long startReceivingTime = 0;
                            if (logger.isDebugEnabled()) {
                                logger.debug("Listening for tasks or responses ... ");
                                startReceivingTime = System.currentTimeMillis();
                            }

                            // The checker thread uses the same session while holding this lock
                            synchronized (this) {
                                // The lock is held for at most the one-second receive, but it can
                                // be held by the checker for up to 30 seconds, which delays this
                                // receive.
                                msg = receiver.receive(RECEIVE_TIMEOUT_MSECS);
                            }
                            if (msg != null) {
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Receive messages from MQ in " + (System.currentTimeMillis() - startReceivingTime) + "ms");
                                }
                                if (isReconnectEnabled){
                                    if(generateAlertCount > 0){
                                        generateMQNotRespondAlert(false);
                                    }
                                    generateAlertCount = 0;
                                    lastReceviedTime = System.currentTimeMillis();
                                }
                            } else if (isReconnectEnabled && ((System.currentTimeMillis() - lastReceviedTime)/60000 > respondTimeout)){
                                // The timer restarts after each timeout, so with 15 minutes the
                                // alert is raised on the third timeout, roughly 48 minutes after
                                // the last message. A later message clears it because the count is
                                // above zero.
                                if (++generateAlertCount == 3){
                                    generateMQNotRespondAlert(true);
                                }
                                String message = "MQ does not operate more than " + generateAlertCount * respondTimeout + " minutes. Reconnecting to MQ.";
                                logger.warn(message);
                                // The catch below raises this to 21, which exceeds 20 and takes
                                // the path that drops the connection.
                                failcnt = 20; // to force connect
                                lastReceviedTime = System.currentTimeMillis();
                                // Reuses the JMSException path so a silent broker is handled like
                                // a receive failure.
                                throw new JMSException(message);
                            }
                        } catch (JMSException ise) {
                            // The short pause keeps repeated failures from spinning the CPU.
                            Thread.sleep(100);
                            failcnt++;
                            logger.info("MQ IllegalStateException:" + failcnt);
                            if (failcnt > 20) {
                                connected = false;
                                // cleanupPreviousConnections locks this object, so it waits for
                                // any checker test in progress.
                                cleanupPreviousConnections();
                                // The rethrown exception is caught and logged by the general
                                // handler below. Since connected is now false, the outer loop
                                // reconnects.
                                throw ise;
                            }
                            // Leaving the inner loop makes the outer loop call connect() again,
                            // even when fewer than 21 errors have occurred.
                            break;
                        }

                        // Reached both when a message arrived and when the receive timed out, so
                        // the callback is also called with null.
                        failcnt = 0;
                        // Process the messages with a data processor
                        processMessage(msg);
                    } catch (InterruptedException e) {
                        // Passes the interrupt to the outer handler, which logs it and rechecks
                        // the stop event.
                        throw e;
                    } catch (Exception e) {
                        logger.error("Issue Recieving Metrics", e);
                    }

                }
            } catch (InterruptedException e) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Thread stopping", e);
                }
            }
        }
        // Runs the callback cleanup once after the loop ends; the JMS resources are closed in
        // signalStopAndWait instead.
        cleanup();
    }
    
    public static String getMqUrl(String protocol, String host, String port) {
        return protocol + "://" + host + ":" + port + "?wireFormat.maxInactivityDuration=0";
    }
    
    private void processMessage(Message msg) throws Exception {
        if (dataProcessor != null) dataProcessor.processMessage(msg);
    }
    
    private void cleanup(){
        if (dataProcessor != null) dataProcessor.cleanup();
    }
    
    /**
     * Loops until a connection succeeds: up to 5 attempts 5 seconds apart, then a 30-second pause,
     * repeated without limit. It leaves without connecting only through an InterruptedException
     * from a sleep. The factory is created once and reused.
     */
    private void connect() throws InterruptedException {
        int attempts;
        connected = false;

        if (connectionFactory == null) {
            connectionFactory = new ActiveMQConnectionFactory(this.mqUserName, this.mqPassword, this.mqUrl);
        }

        while (true) {
            attempts = 0;
            while (attempts < ATTEMPT_COUNT) {
                try {
                    if (logger.isInfoEnabled()) {
                        logger.info("Connecting to MQ Broker ... "
                                + "Attemp " + (attempts + 1) + " of " + ATTEMPT_COUNT);
                    }

                    // Closes whatever an earlier connection or a half-finished attempt left open
                    // before building new resources.
                    cleanupPreviousConnections();

                    connection = connectionFactory.createConnection();
                    if (connectionId != null) {
                    	connection.setClientID(connectionId);
                    }
                    // Non-transacted with automatic acknowledgement, so a message counts as
                    // consumed once receive returns it.
                    session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);

                    Queue metricDataQueue = session.createQueue(this.queueName);
                    receiver = session.createConsumer(metricDataQueue);

                    Queue testQueue = session.createQueue(this.testQueueName);
                    testReceiver = session.createConsumer(testQueue);
                    testSender = session.createProducer(testQueue);

                    // Non-persistent test messages are lost on a broker restart, so stale test
                    // messages do not pile up across restarts.
                    testSender.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
                    //Purge the test queue
                    while(testReceiver.receiveNoWait() != null){
                        // do nothing
                    }

                    // The subclass hook runs before connection.start(), so extra resources exist
                    // before message delivery begins.
                    createAdditionalConnection();

                    connection.start();

                    if (logger.isInfoEnabled()) {
                        logger.info("Communicator successfully connected");
                    }
                    // Set only once all resources are in place, so the checker never tests a
                    // half-built connection.
                    connected = true;
                    return;
                } catch (JMSException e) {
                    logger.warn("Can not connect to the MQ Broker");
                    attempts++;
                    Thread.sleep(5000);
                }
            }

            if (logger.isInfoEnabled()) {
                logger.info("Will try again in 30 seconds...");
            }

            Thread.sleep(30000);
        }
    }
    
    /**
     * Holds the shared monitor, so it cannot close resources during a checker test. If one close
     * throws, the rest are skipped and close() tries each resource separately. The fields are
     * nulled either way and the subclass hook then runs.
     */
    private synchronized void cleanupPreviousConnections() {
        try {
            if (receiver != null) {
                receiver.close();
            }
            if (session != null) {
                session.close();
            }
            if (connection != null) {
                connection.close();
            }
            if (testSender != null) {
                testSender.close();
            }
            if (testReceiver != null) {
                testReceiver.close();
            }
        } catch (JMSException ignore) {
            logger.error("Minor Issue clearing JMS Connection", ignore);
            close();
        }
        receiver = null;
        session = null;
        connection = null;
        testSender = null;
        testReceiver = null;
        cleanupPreviousAdditionalConnections();
    }
    
    /**
     * Hook for subclasses; it is called in connect() before the connection starts and does nothing
     * here.
     */
    protected void createAdditionalConnection () {
    	
    }
    
    /**
     * Hook for subclasses, called at the end of every cleanup of the previous connection.
     */
    protected void cleanupPreviousAdditionalConnections(){
    	
    }

    @Override
	public Session getSession() {
		// The checker creates its test message from this session.
		return session;
	}

	@Override
	public void setConnected(boolean c) {
		// The checker calls this with false after a failed test.
		connected = c;
	}

	@Override
	public boolean isConnected() {
		return connected;
	}
	
	@Override
	public MessageProducer getTestSender() {
		return testSender;
	}

	@Override
	public MessageConsumer getTestReceiver() {
		return testReceiver;
	}

	/**
	 * Closes each resource in its own try, so one failure does not stop the rest. The fields keep
	 * their references.
	 */
	private void close() {
        if (receiver != null) {
            try {
                receiver.close();
            } catch (JMSException ignore) {
            }
        }
        if (testSender != null) {
            try {
                testSender.close();
            } catch (JMSException ignore) {
            }
        }
        if (testReceiver != null) {
            try {
                testReceiver.close();
            } catch (JMSException ignore) {
            }
        }
        if (session != null) {
            try {
                session.close();
            } catch (JMSException ignore) {
            }
        }
        if (connection != null) {
            try {
                connection.close();
            } catch (JMSException ignore) {
            }
        }
    }
	
    public void setRespondTimeout(int respondTimeout) {
        this.respondTimeout = respondTimeout;
        // A timeout of zero or less turns off both the forced reconnect and the alert bookkeeping
        // in run.
        isReconnectEnabled = respondTimeout > 0;
    }
	
	/**
	 * Called with true to raise a not-responding alert and with false to clear it; it does nothing
	 * here.
	 */
	protected void generateMQNotRespondAlert(boolean create) {
	}
	
    /**
     * Tests the shared connection about once a minute. Only a JMSException marks it disconnected,
     * and other exceptions are logged while the loop continues.
     */
    public static class MQCheckerThread extends BaseThread {
        
        private final Object synchObj;
        private ConnectionCheckable check;

        public MQCheckerThread(String name, Object synchObj, ConnectionCheckable c) {
            super(name);
            this.synchObj = synchObj;
            this.check = c;
        }

        public synchronized void setStopEvent() {
            // Uses the stop event inherited from BaseThread, which also wakes the one-minute wait
            // in run early.
            stopEvent.setEvent();
        }

        @Override
        public void run() {
            while (!checkStopEvent()) {
                try {
                    // Each connection test runs while holding the shared lock object
                    synchronized (synchObj) {
                        // The whole test, including a receive of up to 30 seconds, runs under the
                        // shared monitor, so the receive loop cannot use the session meanwhile.
                        if (check.isConnected()) {
                            try {
                                Message msgSend = check
                                        .getSession().createObjectMessage();
                                check.getTestSender().send(msgSend,
                                        DeliveryMode.NON_PERSISTENT, Message.DEFAULT_PRIORITY, Message.DEFAULT_TIME_TO_LIVE);
                                Message msg = check
                                        .getTestReceiver().receive(30000);
                                if (msg != null) {
                                    // A different message means an old test message was still
                                    // queued; emptying the queue lets the next round match its own
                                    // message.
                                    if (!msg.equals(msgSend)) {
                                        if (logger.isDebugEnabled()) {
                                            logger.debug("Test message is different than the one was sent.");
                                        }
                                        //Purge the test connection
                                        while (check
                                                .getTestReceiver().receiveNoWait() != null) ;
                                    }
                                    else {
                                        if (logger.isDebugEnabled()) {
                                            logger.debug("Test MQ succeeded");
                                        }
                                    }
                                }
                                else {
                                    // A missing reply is only logged and leaves the connected flag
                                    // unchanged.
                                    if (logger.isInfoEnabled()) {
                                        logger.info("MQ Checker could not receive test message.");
                                    }
                                }
                            } catch (JMSException e) {
                                logger.error("Test MQ failed. Message:" + e.getMessage());
                                if (logger.isInfoEnabled()) {
                                    logger.info(e.getMessage(), e);
                                }
                                check.setConnected(false);
                            }
                        }
                    }
                    // Waits one minute between tests and leaves the loop at once when the stop
                    // event fires.
                    if (waitForStopEvent(1 * 60 * 1000)) {
                        break;
                    }
                } catch (Exception e) {
                    logger.error("Exception in MQ checker thread. Message:" + e.getMessage());
                    if (logger.isInfoEnabled()) {
                        logger.info(e.getMessage(), e);
                    }
                }
            }
        }
    }
    
    public static void main(String [] args) {
        // Standalone run against a local broker: it receives for five minutes with a logging
        // callback and then stops.
        MQReceiver receiver = new MQReceiver("tester", "PASSWORD_PLACEHOLDER", "tcp", "localhost", "61616","metricDataForwardQueue", null, "Test Receiver");
        class TestProcessor implements MQDataCallback {

            @Override
            public void processMessage(Message msg) throws Exception {
                // instanceof is already false for null, so the null check adds no extra case.
                if(msg != null && msg instanceof ObjectMessage){
                    logger.debug("Got New Message");
                    ObjectMessage message = (ObjectMessage) msg;
                    Object obj = message.getObject();
                    if (obj == null) {
                        logger.error("Null object recieved from data queue");
                    } 
                    else if (obj instanceof MQForwardDataList<?> ) {
                    MQForwardDataList<?> data = (MQForwardDataList<?>) obj;
                        logger.info("Sequence number: " + data.getSequenceNumber());
                        logger.info("Size of the data chunk: " + data.size());
                    } 
                    else {
                        logger.error("Can't reconize the message instance");
                        
                    }
                }
            }
            
            @Override
            public void cleanup(){
                
            }
            
        }
        
        receiver.setQDataProcessor(new TestProcessor());
        receiver.start();
        try {
            Thread.sleep(5*60*1000); //Sleep main for 5 minutes
        } catch (InterruptedException e) {
        }
        receiver.signalStopAndWait();
    }
}
