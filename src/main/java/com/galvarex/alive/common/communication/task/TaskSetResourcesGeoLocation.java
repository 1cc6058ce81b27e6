/*
 * Defines the task that sets resources' geo location for one collector; processTask calls
 * handleSetResourcesGeoLocation on the handler with this object, so the handler picks its work by
 * method rather than by testing the class.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task handed to ITaskHandler.handleSetResourcesGeoLocation.
 */
public class TaskSetResourcesGeoLocation extends Task {
	private static final long serialVersionUID = 1L;

	public TaskSetResourcesGeoLocation(int collectorId) {
		super(collectorId);
	}

	/**
	 * Response form, carrying the request's id.
	 */
	public TaskSetResourcesGeoLocation(TaskSetResourcesGeoLocation task) {
		super(task);
	}

	@Override
	public String getName() {
		return "Set resources geo location";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleSetResourcesGeoLocation(this);
	}
}
