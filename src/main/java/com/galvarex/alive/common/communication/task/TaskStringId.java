package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleStringId.
 */
public class TaskStringId extends Task {
	private static final long serialVersionUID = 1L;

	public TaskStringId(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskStringId(TaskStringId task) {
		super(task);
	}

	@Override
	public String getName() {
		return "String id";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleStringId(this);
	}
}
