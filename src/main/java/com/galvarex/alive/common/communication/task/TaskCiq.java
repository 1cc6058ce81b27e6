package com.galvarex.alive.common.communication.task;

import java.util.HashMap;
import java.util.Map;

/**
 * Task class to retrieve information from a CIQ system
 */
public class TaskCiq extends Task {
	private static final long serialVersionUID = 1L;
	//input
	public static final String ADAPTER_ID = "adapterId";
	public static final String INVENTORY = "inventory";
    
    // output
	public static final String ADAPTERS    = "adapters";
	public static final String ADAPTERNAMES = "adapterNames";	
    public static final String TIMESTAMP   = "timestamp";
	public static final String WORLD_RESOURCEID = "worldResourceId";
	public static final String POLICY = "policy";
    
    public enum ACTION {
    	INVENTORY_SYNC, GET_VC_ADAPTER_INFO, GET_WORLD_RESOURCE, POLICY_SYNC, TEST
    }

    /**
     * The response constructor does not assign action, so a response always reports
     * INVENTORY_SYNC.
     */
    private ACTION action = ACTION.INVENTORY_SYNC;
    
    //it is used as input parameter for task
    private Map<String, Object> inputMap;
    //only created for the collector's response; holds the results
    private Map<String, Object> resultMap = null;
    
    public ACTION getAction() {
    	return action;
    }
    
    public void addInput(String key, Object param) {
    	// inputMap is null on a response, and resultMap is null on a request. Calling the wrong
    	// pair of methods throws NullPointerException.
    	inputMap.put(key, param);
    }
    
    public Object getInput(String key) {
    	return inputMap.get(key);
    }

    public void addResult(String key, Object result) {
    	resultMap.put(key, result);
    }
    
    public Object getResult(String key) {
    	return resultMap.get(key);
    }

    /**
     * Use this constructor to populate the request with the action, plus 
     * the parameters and other relevant info
     * 
     * @param adapterId
     * @param action
     * @param params
     */
    public TaskCiq(int adapterId, ACTION action, Map<String, Object> params) {
    	super(adapterId);
    	// The caller's map is stored as passed, so later changes to it by the caller are visible
    	// here. A null params makes addInput and getInput throw.
    	this.inputMap = params;
    	this.action = action;
	}

	/**
     * Constructor for collector's response
     * 
     * @param request
     */
    public TaskCiq(TaskCiq request) {
        super(request);
        
        this.resultMap = new HashMap<String, Object>();
    }
    
    @Override
    public String getName() {
        return "CIQ request";
    }

    @Override
    public void processTask(ITaskHandler handler) {
        // A handler that does not implement IGenericTaskHandler ignores this task without any
        // error.
        if (handler instanceof IGenericTaskHandler)
        	((IGenericTaskHandler) handler).handleCIQTaskRequest(this);
    }

}
