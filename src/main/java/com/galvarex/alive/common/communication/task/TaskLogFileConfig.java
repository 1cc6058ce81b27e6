/*
 * Defines the log file config task for one collector; processTask calls handleLogFileConfig on the
 * handler with this object, so the handler picks its work by method, not by testing the class.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleLogFileConfig.
 */
public class TaskLogFileConfig extends Task {
	private static final long serialVersionUID = 1L;

	public TaskLogFileConfig(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskLogFileConfig(TaskLogFileConfig task) {
		super(task);
	}

	@Override
	public String getName() {
		return "Log file config";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleLogFileConfig(this);
	}
}
