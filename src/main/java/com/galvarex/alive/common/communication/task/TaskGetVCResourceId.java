/*
 * Carries a request, for a collector, to find a resource id from a server GUID. The copy
 * constructor builds the reply, which holds that id. processTask sends both to
 * handleGetVCResourceId.
 */
package com.galvarex.alive.common.communication.task;

/**
 * Task class to retrieve VC resource's Id with server GUID
 * 
 */
public class TaskGetVCResourceId extends Task {
	private static final long serialVersionUID = 6584883381139654106L;
	
	private String serverGUID;
	private Integer resourceId;
	
	public TaskGetVCResourceId(int collectorId, String serverGUID) {
		super(collectorId);
		this.serverGUID = serverGUID;
	}
	
	/**
	 * Sets only resourceId, so serverGUID stays unset on the reply.
	 */
	public TaskGetVCResourceId(TaskGetVCResourceId task, Integer resourceId) {
		super(task);
		this.resourceId = resourceId;
	}

	@Override
	public String getName() {
		return "Get VC resource Id";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleGetVCResourceId(this);
	}

	public String getServerGUID() {	return serverGUID; }
	public Integer getVCResourceId() {	return resourceId; }
	
}
