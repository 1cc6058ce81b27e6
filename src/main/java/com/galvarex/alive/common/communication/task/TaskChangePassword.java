/*
 * Holds only Task's id and routes itself to handleChangePassword through processTask; the copy
 * constructor gives the response the same id as its request.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleChangePassword.
 */
public class TaskChangePassword extends Task {
	private static final long serialVersionUID = 1L;

	public TaskChangePassword(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskChangePassword(TaskChangePassword task) {
		super(task);
	}

	@Override
	public String getName() {
		// This is a fixed label; the task carries no other data.
		return "Change password";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleChangePassword(this);
	}
}
