package com.galvarex.alive.common.communication.task;

/**
 * Handler of the tasks that do not go through ITaskHandler's methods (TaskCiq).
 */
public interface IGenericTaskHandler {
	void handleCIQTaskRequest(TaskCiq task);
}
