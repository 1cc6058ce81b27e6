package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleMetricId.
 */
public class TaskMetricId extends Task {
	private static final long serialVersionUID = 1L;

	public TaskMetricId(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskMetricId(TaskMetricId task) {
		super(task);
	}

	@Override
	public String getName() {
		return "Metric id";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleMetricId(this);
	}
}
