package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleStartMonitoring.
 */
public class TaskStart extends Task {
	private static final long serialVersionUID = 1L;

	public TaskStart(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskStart(TaskStart task) {
		super(task);
	}

	@Override
	public String getName() {
		return "Start monitoring";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleStartMonitoring(this);
	}
}
