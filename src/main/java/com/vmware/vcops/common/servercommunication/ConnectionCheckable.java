package com.vmware.vcops.common.servercommunication;

import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;

/**
 * A connection whose liveness MQReceiver.MQCheckerThread tests by sending a message through the
 * test queue and receiving it back.
 */
public interface ConnectionCheckable {

    /** @return the session the test message is created in */
    Session getSession();

    /** Marks the connection as live or, after a failed test, as lost. */
    void setConnected(boolean c);

    boolean isConnected();

    /** @return the producer of the test queue */
    MessageProducer getTestSender();

    /** @return the consumer of the test queue */
    MessageConsumer getTestReceiver();
}
