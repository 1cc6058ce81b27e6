/*
 * Holds only Task's id and routes itself to handleCreateAIResource through processTask; the copy
 * constructor gives the response the same id as its request.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleCreateAIResource.
 */
public class TaskCreateAIResource extends Task {
	private static final long serialVersionUID = 1L;

	public TaskCreateAIResource(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskCreateAIResource(TaskCreateAIResource task) {
		super(task);
	}

	@Override
	public String getName() {
		// The same fixed label is returned for the request and the response.
		return "Create adapter instance resource";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleCreateAIResource(this);
	}
}
