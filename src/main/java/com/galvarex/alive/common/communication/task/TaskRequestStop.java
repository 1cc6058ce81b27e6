/*
 * Defines the request stop task for one collector; processTask calls handleRequestStop on the
 * handler with this object, so the handler picks its work by method, not by testing the class.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleRequestStop.
 */
public class TaskRequestStop extends Task {
	private static final long serialVersionUID = 1L;

	public TaskRequestStop(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskRequestStop(TaskRequestStop task) {
		super(task);
	}

	@Override
	public String getName() {
		return "Request stop";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleRequestStop(this);
	}
}
