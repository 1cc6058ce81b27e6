/*
 * Defines the log file delete task for one collector; processTask calls handleLogFileDelete on the
 * handler with this object, so the handler picks its work by method, not by testing the class.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleLogFileDelete.
 */
public class TaskLogFileDelete extends Task {
	private static final long serialVersionUID = 1L;

	public TaskLogFileDelete(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskLogFileDelete(TaskLogFileDelete task) {
		super(task);
	}

	@Override
	public String getName() {
		return "Log file delete";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleLogFileDelete(this);
	}
}
