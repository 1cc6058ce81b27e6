/*
 * Defines the resource status task for one collector; processTask calls handleResourceStatus on
 * the handler with this object, so the handler picks its work by method rather than by testing the
 * class.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleResourceStatus.
 */
public class TaskResourceStatus extends Task {
	private static final long serialVersionUID = 1L;

	public TaskResourceStatus(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskResourceStatus(TaskResourceStatus task) {
		super(task);
	}

	@Override
	public String getName() {
		return "Resource status";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleResourceStatus(this);
	}
}
