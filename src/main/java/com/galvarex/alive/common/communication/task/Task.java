package com.galvarex.alive.common.communication.task;

import java.io.Serializable;

/**
 * A request sent to a collector or adapter, or the response built from it. processTask hands the
 * task to the handler method of its kind.
 */
public abstract class Task implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int id;

	/**
	 * Request form.
	 * @param id the collector or adapter the task is for
	 */
	public Task(int id) {
		this.id = id;
	}

	/**
	 * Response form: carries the id of the request it answers.
	 */
	public Task(Task request) {
		this.id = request.id;
	}

	public int getId() {
		return id;
	}

	public abstract String getName();

	public abstract void processTask(ITaskHandler handler);
}
