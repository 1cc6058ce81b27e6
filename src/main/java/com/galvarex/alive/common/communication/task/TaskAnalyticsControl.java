/*
 * Carries only the id kept by Task, in either request or response form, and passes itself to the
 * matching handler method, so ITaskHandler needs no type checks.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleAnalyticsControl.
 */
public class TaskAnalyticsControl extends Task {
	private static final long serialVersionUID = 1L;

	public TaskAnalyticsControl(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskAnalyticsControl(TaskAnalyticsControl task) {
		super(task);
	}

	@Override
	public String getName() {
		// The same fixed label serves both the request and the response form.
		return "Analytics control";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleAnalyticsControl(this);
	}
}
