/*
 * Defines the lookup resource task for one collector; processTask calls handleLookupResource on
 * the handler with this object, so the handler picks its work by method rather than by testing the
 * class.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleLookupResource.
 */
public class TaskLookupResource extends Task {
	private static final long serialVersionUID = 1L;

	public TaskLookupResource(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskLookupResource(TaskLookupResource task) {
		super(task);
	}

	@Override
	public String getName() {
		return "Lookup resource";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleLookupResource(this);
	}
}
