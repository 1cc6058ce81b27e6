/*
 * Holds only Task's id and dispatches itself to handleAskForConfigs; the copy constructor builds a
 * response that keeps the request's id.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleAskForConfigs.
 */
public class TaskAskForConfig extends Task {
	private static final long serialVersionUID = 1L;

	public TaskAskForConfig(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskAskForConfig(TaskAskForConfig task) {
		super(task);
	}

	@Override
	public String getName() {
		// This is a fixed label and does not depend on the id.
		return "Ask for configs";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleAskForConfigs(this);
	}
}
