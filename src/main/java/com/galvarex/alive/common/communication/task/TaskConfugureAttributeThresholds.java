/*
 * Holds only Task's id and routes itself to handleConfugureAttributeThresholds through
 * processTask; the copy constructor gives the response the same id as its request.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleConfugureAttributeThresholds.
 */
public class TaskConfugureAttributeThresholds extends Task {
	private static final long serialVersionUID = 1L;

	public TaskConfugureAttributeThresholds(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskConfugureAttributeThresholds(TaskConfugureAttributeThresholds task) {
		super(task);
	}

	@Override
	public String getName() {
		// The same fixed label is returned for the request and the response.
		return "Configure attribute thresholds";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleConfugureAttributeThresholds(this);
	}
}
