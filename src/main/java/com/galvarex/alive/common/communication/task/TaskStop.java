package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleStopMonitoring.
 */
public class TaskStop extends Task {
	private static final long serialVersionUID = 1L;

	public TaskStop(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskStop(TaskStop task) {
		super(task);
	}

	@Override
	public String getName() {
		return "Stop monitoring";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleStopMonitoring(this);
	}
}
