/*
 * Requests the VC resource keys map from a collector. The copy constructor builds the reply that
 * carries that map. processTask dispatches to handleGetVCResourceKeys.
 */
package com.galvarex.alive.common.communication.task;

import com.galvarex.alive.common.adapter3.ResourceKey;

import java.util.Map;

/**
 * Task class to retrieve VC resource keys
 * 
 */
public class TaskGetVCResourceKeys extends Task {
	private static final long serialVersionUID = 6584883381139654106L;
	private Map<String,ResourceKey> vcResourceKeys;

	public TaskGetVCResourceKeys(int collectorId) {
		super(collectorId);
	}

	/**
	 * On a request built with the first constructor, the keys map stays null; only this reply
	 * constructor sets it.
	 */
	public TaskGetVCResourceKeys(TaskGetVCResourceKeys task, Map<String,ResourceKey> vcResourceKeys) {
		super(task);
		this.vcResourceKeys = vcResourceKeys;
	}

	@Override
	public String getName() {
		return "Get VC resource keys";
	}

	@Override
	public void processTask(ITaskHandler handler) {
		handler.handleGetVCResourceKeys(this);
	}

	public Map<String,ResourceKey> getVCResourceKeys() { return vcResourceKeys; }
}
