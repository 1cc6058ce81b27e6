/*
 * Holds only Task's id and routes itself to handleBusinessServiceConfig through processTask; the
 * copy constructor gives the response the same id as its request.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleBusinessServiceConfig.
 */
public class TaskBusinessServiceConfig extends Task {
	private static final long serialVersionUID = 1L;

	public TaskBusinessServiceConfig(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskBusinessServiceConfig(TaskBusinessServiceConfig task) {
		super(task);
	}

	@Override
	public String getName() {
		// The same fixed label is returned for the request and the response.
		return "Business service config";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleBusinessServiceConfig(this);
	}
}
