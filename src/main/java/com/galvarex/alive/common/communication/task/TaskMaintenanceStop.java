/*
 * Defines the maintenance stop task for one collector; processTask calls handleMaintenanceStop on
 * the handler with this object, so the handler picks its work by method rather than by testing the
 * class.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleMaintenanceStop.
 */
public class TaskMaintenanceStop extends Task {
	private static final long serialVersionUID = 1L;

	public TaskMaintenanceStop(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskMaintenanceStop(TaskMaintenanceStop task) {
		super(task);
	}

	@Override
	public String getName() {
		return "Maintenance stop";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleMaintenanceStop(this);
	}
}
