package com.vmware.vcops.common.servercommunication;

import javax.jms.Message;

/**
 * Receives what MQReceiver takes from its queue.
 */
public interface MQDataCallback {

    /**
     * Handles one message, in the order received. msg is null when a receive timed out.
     */
    void processMessage(Message msg) throws Exception;

    /**
     * Called once by the receiver thread when it stops.
     */
    void cleanup();
}
