package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleDiscover.
 */
public class TaskDiscover extends Task {
	private static final long serialVersionUID = 1L;

	public TaskDiscover(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskDiscover(TaskDiscover task) {
		super(task);
	}

	@Override
	public String getName() {
		return "Discover";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleDiscover(this);
	}
}
