/*
 * Defines the metric data task for one collector; processTask calls handleMetricData on the
 * handler with this object, so the handler picks its work by method, not by testing the class.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleMetricData.
 */
public class TaskMetricData extends Task {
	private static final long serialVersionUID = 1L;

	public TaskMetricData(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskMetricData(TaskMetricData task) {
		super(task);
	}

	@Override
	public String getName() {
		return "Metric data";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleMetricData(this);
	}
}
