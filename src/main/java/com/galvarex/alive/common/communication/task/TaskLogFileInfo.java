/*
 * Defines the log file info task for one collector; processTask calls handleLogFileInfo on the
 * handler with this object, so the handler picks its work by method, not by testing the class.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleLogFileInfo.
 */
public class TaskLogFileInfo extends Task {
	private static final long serialVersionUID = 1L;

	public TaskLogFileInfo(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskLogFileInfo(TaskLogFileInfo task) {
		super(task);
	}

	@Override
	public String getName() {
		return "Log file info";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleLogFileInfo(this);
	}
}
