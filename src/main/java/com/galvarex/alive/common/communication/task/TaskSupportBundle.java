/*
 * Defines the support bundle task for one collector; processTask calls handleSupportBundle on the
 * handler with this object, so the handler picks its work by method, not by testing the class.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleSupportBundle.
 */
public class TaskSupportBundle extends Task {
	private static final long serialVersionUID = 1L;

	public TaskSupportBundle(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskSupportBundle(TaskSupportBundle task) {
		super(task);
	}

	@Override
	public String getName() {
		return "Support bundle";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleSupportBundle(this);
	}
}
