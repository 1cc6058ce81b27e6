/*
 * Defines the log file read task for one collector; processTask calls handleLogFileRead on the
 * handler with this object, so the handler picks its work by method, not by testing the class.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleLogFileRead.
 */
public class TaskLogFileRead extends Task {
	private static final long serialVersionUID = 1L;

	public TaskLogFileRead(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskLogFileRead(TaskLogFileRead task) {
		super(task);
	}

	@Override
	public String getName() {
		return "Log file read";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleLogFileRead(this);
	}
}
