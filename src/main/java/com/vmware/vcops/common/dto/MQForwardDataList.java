package com.vmware.vcops.common.dto;

import java.util.ArrayList;

/**
 * A chunk of data forwarded through the message queue as an object message: the items, and the
 * sender's sequence number of the chunk.
 */
public class MQForwardDataList<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;

	private final long sequenceNumber;

	public MQForwardDataList(long sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public long getSequenceNumber() {
		return sequenceNumber;
	}
}
