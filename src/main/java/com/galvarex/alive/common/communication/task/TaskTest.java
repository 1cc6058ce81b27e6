package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleTestConnection.
 */
public class TaskTest extends Task {
	private static final long serialVersionUID = 1L;

	public TaskTest(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskTest(TaskTest task) {
		super(task);
	}

	@Override
	public String getName() {
		return "Test connection";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleTestConnection(this);
	}
}
