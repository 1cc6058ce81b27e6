/*
 * Defines the task that retrieves business service config for one collector; processTask calls
 * handleRetrieveBusinessServiceConfig on the handler with this object, so the handler picks its
 * work by method rather than by testing the task's class.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleRetrieveBusinessServiceConfig.
 */
public class TaskRetrieveBusinessServiceConfig extends Task {
	private static final long serialVersionUID = 1L;

	public TaskRetrieveBusinessServiceConfig(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskRetrieveBusinessServiceConfig(TaskRetrieveBusinessServiceConfig task) {
		super(task);
	}

	@Override
	public String getName() {
		return "Retrieve business service config";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleRetrieveBusinessServiceConfig(this);
	}
}
