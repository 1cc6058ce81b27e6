package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleUpdateState.
 */
public class TaskUpdate extends Task {
	private static final long serialVersionUID = 1L;

	public TaskUpdate(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskUpdate(TaskUpdate task) {
		super(task);
	}

	@Override
	public String getName() {
		return "Update state";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleUpdateState(this);
	}
}
