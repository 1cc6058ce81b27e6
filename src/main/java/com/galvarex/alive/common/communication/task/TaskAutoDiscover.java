/*
 * Holds only Task's id and dispatches itself to handleAutoDiscover; the copy constructor builds a
 * response that keeps the request's id.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleAutoDiscover.
 */
public class TaskAutoDiscover extends Task {
	private static final long serialVersionUID = 1L;

	public TaskAutoDiscover(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskAutoDiscover(TaskAutoDiscover task) {
		super(task);
	}

	@Override
	public String getName() {
		// This is a fixed label and does not depend on the id.
		return "Auto discover";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleAutoDiscover(this);
	}
}
