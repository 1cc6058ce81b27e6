/*
 * Defines the sync adapters task for one collector; processTask calls handleSyncAdapters on the
 * handler with this object, so the handler picks its work by method, not by testing the class.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleSyncAdapters.
 */
public class TaskSyncAdapters extends Task {
	private static final long serialVersionUID = 1L;

	public TaskSyncAdapters(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskSyncAdapters(TaskSyncAdapters task) {
		super(task);
	}

	@Override
	public String getName() {
		return "Sync adapters";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleSyncAdapters(this);
	}
}
