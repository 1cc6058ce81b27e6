/*
 * Runs MQReceiver against an embedded ActiveMQ broker on a local port found free for each test.
 * startBroker starts the broker; each test then starts a receiver whose callback is a Recorder,
 * sends JMS messages over a separate connection, and waits on the Recorder's queue or polls a
 * condition. stopAll stops any live receiver before the broker. The tests cover delivery of object
 * and text messages in order, stop with cleanup, the checker thread that tests a connection
 * through a queue named "test" plus the receiver's queue, and reconnecting after a broker restart.
 */
package com.vmware.vcops.common.servercommunication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.vmware.vcops.common.dto.MQForwardDataList;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.jms.Connection;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.broker.region.Destination;
import org.apache.activemq.command.ActiveMQQueue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * MQReceiver against a real ActiveMQ broker started by the test on a free local port.
 */
public class MQReceiverTest {

    static {
        // as in README.md: the client accepts object messages of these packages only
        System.setProperty("org.apache.activemq.SERIALIZABLE_PACKAGES", "java.lang,java.util,com.vmware.vcops.common.dto");
    }

    /**
     * Kept in a field so newBroker can start a broker on the same port again in the restart test.
     */
    private int port;
    private BrokerService broker;
    private MQReceiver receiver;

    /** What the receiver hands over: non-null messages in order, and whether cleanup ran. */
    private static class Recorder implements MQDataCallback {
        /**
         * Thread-safe: the receiver thread adds while the test thread polls with a timeout.
         */
        final BlockingQueue<Message> messages = new LinkedBlockingQueue<Message>();
        /**
         * Reaches zero once cleanup has run.
         */
        final CountDownLatch cleanedUp = new CountDownLatch(1);

        @Override
        public void processMessage(Message msg) {
            if (msg != null) {
                messages.add(msg);
            }
        }

        @Override
        public void cleanup() {
            cleanedUp.countDown();
        }
    }

    @Before
    public void startBroker() throws Exception {
        // Binding port 0 yields a free port; the socket is closed so the broker can bind it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        broker = newBroker();
    }

    @After
    public void stopAll() throws Exception {
        // The receiver is null if never started, and may already be stopped by the test.
        if (receiver != null && receiver.isAlive()) {
            receiver.signalStopAndWait();
        }
        broker.stop();
        broker.waitUntilStopped();
    }

    private BrokerService newBroker() throws Exception {
        BrokerService b = new BrokerService();
        // Non-persistent: messages queued before a stop do not survive it.
        b.setPersistent(false);
        b.setUseJmx(false);
        // Without a shutdown hook, shutdown relies on stopAll.
        b.setUseShutdownHook(false);
        b.addConnector("tcp://localhost:" + port);
        b.start();
        b.waitUntilStarted();
        return b;
    }

    private MQReceiver startReceiver(String queue, Recorder recorder) throws Exception {
        // The receiver thread is named queue + " Receiver"; its checker thread adds " Checker", as
        // the stop test looks up.
        receiver = new MQReceiver("tester", "tester", "tcp", "localhost", String.valueOf(port), queue, null, queue + " Receiver");
        receiver.setQDataProcessor(recorder);
        receiver.start();
        // start() returns before connecting, so the test waits up to 20 s for isConnected.
        waitFor(receiver::isConnected, 20);
        return receiver;
    }

    private void send(String queue, Object... bodies) throws Exception {
        Connection c = new ActiveMQConnectionFactory("tcp://localhost:" + port).createConnection();
        try {
            Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
            MessageProducer p = s.createProducer(s.createQueue(queue));
            for (Object body : bodies) {
                // Strings become text messages. Anything else must be an MQForwardDataList, or the
                // cast fails, and its package must be one allowed by the system property set
                // above.
                p.send(body instanceof String ? s.createTextMessage((String) body) : s.createObjectMessage((MQForwardDataList<?>) body));
            }
        } finally {
            c.close();
        }
    }

    private static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // The condition is checked before each 50 ms sleep; the assertion fails once the deadline
        // has passed.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in " + seconds + "s", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private int clients() {
        try {
            // Counts client connections on the broker; the checked exception is wrapped so the
            // method can be used in a lambda.
            return broker.getBroker().getClients().length;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean threadRunning(String name) {
        // Finds a live thread by name among all threads in the JVM.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals(name) && t.isAlive()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void testForwardDataListReachesCallback() throws Exception {
        Recorder recorder = new Recorder();
        startReceiver("metricDataForwardQueue", recorder);
        MQForwardDataList<String> data = new MQForwardDataList<String>(7);
        data.add("a");
        data.add("b");
        data.add("c");
        send("metricDataForwardQueue", data);

        Message msg = recorder.messages.poll(10, TimeUnit.SECONDS);
        assertNotNull(msg);
        MQForwardDataList<?> got = (MQForwardDataList<?>) ((ObjectMessage) msg).getObject();
        assertEquals(7, got.getSequenceNumber());
        // The copy read from the message must equal the sent list, including sequence number 7.
        assertEquals(data, got);
    }

    @Test
    public void testMessagesReachCallbackInOrder() throws Exception {
        Recorder recorder = new Recorder();
        // m0 to m2 wait on the broker until the receiver starts and arrive first, so all seven
        // come in order m0 to m6.
        send("orderQueue", "m0", "m1", "m2");
        startReceiver("orderQueue", recorder);
        send("orderQueue", "m3", "m4", "m5", "m6");
        for (int i = 0; i < 7; i++) {
            Message msg = recorder.messages.poll(10, TimeUnit.SECONDS);
            assertEquals("m" + i, ((TextMessage) msg).getText());
        }
    }

    @Test(timeout = 60000)
    public void testStopCallsCleanupEndsThreadsAndClosesConnection() throws Exception {
        Recorder recorder = new Recorder();
        startReceiver("stopQueue", recorder);
        assertTrue(threadRunning("stopQueue Receiver Checker"));
        // One client: the receiver's own connection, since each send closes its connection.
        assertEquals(1, clients());

        long start = System.currentTimeMillis();
        receiver.signalStopAndWait();
        // Stopping must take less than 10 s.
        assertTrue(System.currentTimeMillis() - start < 10000);
        // Cleanup ran.
        assertEquals(0, recorder.cleanedUp.getCount());
        assertFalse(receiver.isAlive());
        assertFalse(threadRunning("stopQueue Receiver Checker"));
        // The broker removes the client asynchronously, hence the wait.
        waitFor(() -> clients() == 0, 10);

        // no broker: the receiver keeps retrying to connect, and a stop still ends it
        int noBrokerPort;
        // The port is freed again and no broker listens on it.
        try (ServerSocket s = new ServerSocket(0)) {
            noBrokerPort = s.getLocalPort();
        }
        Recorder unconnected = new Recorder();
        receiver = new MQReceiver("tester", "tester", "tcp", "localhost", String.valueOf(noBrokerPort), "stopQueue", null, "Unconnected");
        receiver.setQDataProcessor(unconnected);
        receiver.start();
        // Gives the receiver a second to try connecting.
        Thread.sleep(1000);
        assertFalse(receiver.isConnected());
        receiver.signalStopAndWait();
        assertFalse(receiver.isAlive());
        // Cleanup runs even though the receiver never connected.
        assertEquals(0, unconnected.cleanedUp.getCount());
    }

    @Test
    public void testCheckerSeesLiveConnection() throws Exception {
        Recorder recorder = new Recorder();
        startReceiver("checkedQueue", recorder);
        // while the checker's lock is held, the receiver leaves the shared session alone
        synchronized (receiver) {
            send("checkedQueue", "held");
            // While the test holds the monitor, nothing arrives within 3 s.
            assertNull(recorder.messages.poll(3, TimeUnit.SECONDS));
        }
        // Once the monitor is released, the held message is delivered.
        assertEquals("held", ((TextMessage) recorder.messages.poll(10, TimeUnit.SECONDS)).getText());
        Destination testQueue = broker.getDestination(new ActiveMQQueue("testcheckedQueue"));
        // Baseline of enqueues, since the receiver's own checker may already have sent test
        // messages.
        long sentBefore = testQueue.getDestinationStatistics().getEnqueues().getCount();

        // a checker of the live receiver sends a test message through the test queue and takes it back
        MQReceiver.MQCheckerThread checker = new MQReceiver.MQCheckerThread("Checker", receiver, receiver);
        checker.start();
        // Success means more messages enqueued and none left waiting, so the test message was sent
        // and taken back.
        waitFor(() -> testQueue.getDestinationStatistics().getEnqueues().getCount() > sentBefore
                && testQueue.getDestinationStatistics().getMessages().getCount() == 0, 20);
        assertTrue(receiver.isConnected());
        // setStopEvent, then join, ends the checker thread within 5 s.
        checker.setStopEvent();
        checker.join(5000);
        assertFalse(checker.isAlive());

        // a checker of a closed session marks the connection lost
        Connection c = new ActiveMQConnectionFactory("tcp://localhost:" + port).createConnection();
        Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
        MessageProducer p = s.createProducer(s.createQueue("testdead"));
        MessageConsumer r = s.createConsumer(s.createQueue("testdead"));
        // Closing the connection leaves s, p and r unusable for the checker below.
        c.close();
        // A one-element array, so the anonymous class can change the flag.
        boolean[] connected = {true};
        ConnectionCheckable dead = new ConnectionCheckable() {
            public Session getSession() { return s; }
            public void setConnected(boolean b) { connected[0] = b; }
            public boolean isConnected() { return connected[0]; }
            public MessageProducer getTestSender() { return p; }
            public MessageConsumer getTestReceiver() { return r; }
        };
        checker = new MQReceiver.MQCheckerThread("Dead checker", dead, dead);
        checker.start();
        // A failing check sets connected to false.
        waitFor(() -> !connected[0], 10);
        checker.setStopEvent();
        checker.join(5000);
    }

    @Test(timeout = 120000)
    public void testReconnectsAfterBrokerRestart() throws Exception {
        Recorder recorder = new Recorder();
        startReceiver("restartQueue", recorder);
        send("restartQueue", "before");
        assertEquals("before", ((TextMessage) recorder.messages.poll(10, TimeUnit.SECONDS)).getText());

        // Stopping the broker drops the connection, which the receiver must notice.
        broker.stop();
        broker.waitUntilStopped();
        waitFor(() -> !receiver.isConnected(), 10);
        // The new broker listens on the same port, so the receiver can reconnect with unchanged
        // settings.
        broker = newBroker();
        send("restartQueue", "after");
        // Up to 60 s for the receiver to reconnect and deliver the message.
        Message msg = recorder.messages.poll(60, TimeUnit.SECONDS);
        assertNotNull("nothing received after the broker restart", msg);
        assertEquals("after", ((TextMessage) msg).getText());
        assertTrue(receiver.isConnected());
    }
}
