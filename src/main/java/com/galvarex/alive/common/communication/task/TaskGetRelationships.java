/*
 * Holds only Task's id and routes itself to handleGetRelationships through processTask; the copy
 * constructor gives the response the same id as its request.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleGetRelationships.
 */
public class TaskGetRelationships extends Task {
	private static final long serialVersionUID = 1L;

	public TaskGetRelationships(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskGetRelationships(TaskGetRelationships task) {
		super(task);
	}

	@Override
	public String getName() {
		// The same fixed label is returned for the request and the response.
		return "Get relationships";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleGetRelationships(this);
	}
}
