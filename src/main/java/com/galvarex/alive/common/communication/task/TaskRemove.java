/*
 * Defines the remove resource task for one collector; processTask calls handleRemoveResource on
 * the handler with this object, so the handler picks its work by method, not by class tests.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleRemoveResource.
 */
public class TaskRemove extends Task {
	private static final long serialVersionUID = 1L;

	public TaskRemove(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskRemove(TaskRemove task) {
		super(task);
	}

	@Override
	public String getName() {
		return "Remove resource";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleRemoveResource(this);
	}
}
