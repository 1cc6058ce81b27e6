/*
 * Defines the request start task for one collector; processTask calls handleRequestStart on the
 * handler with this object, so the handler picks its work by method, not by testing the class.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleRequestStart.
 */
public class TaskRequestStart extends Task {
	private static final long serialVersionUID = 1L;

	public TaskRequestStart(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskRequestStart(TaskRequestStart task) {
		super(task);
	}

	@Override
	public String getName() {
		return "Request start";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleRequestStart(this);
	}
}
