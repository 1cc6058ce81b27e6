/*
 * Serializable payload describing one collector by id, name, host and whether it is local, plus an
 * errors string and a map of AdapterInstanceInfo objects keyed by Integer. Its setters and getters
 * pass fields through with no checks or copying.
 */
package com.galvarex.alive.common.controller;

import java.io.Serializable;
import java.util.Map;

public class HeartbeatParam implements Serializable
{
	private static final long serialVersionUID = -6807526850491130728L;

	private int collectorId;
	private boolean localCollector;
	private String collectorName;
	private String collectorHost;
	private String errors;
	/**
	 * The map is held by reference, so changes the caller makes after setAdapterInstanceInfoMap
	 * show through getAdapterInstanceInfoMap.
	 */
	private Map<Integer,AdapterInstanceInfo> adapterInstanceInfoMap;

	public void setCollectorId(int collectorId)
	{
		this.collectorId = collectorId;
	}

	public int getCollectorId()
	{
		return collectorId;
	}

	public void setCollectorName(String collectorName)
	{
		this.collectorName = collectorName;
	}

	public String getCollectorName()
	{
		return collectorName;
	}

	public void setCollectorHost(String collectorHost)
	{
		this.collectorHost = collectorHost;
	}

	public String getCollectorHost()
	{
		return collectorHost;
	}

	public void setLocalCollector(boolean localCollector)
	{
		this.localCollector = localCollector;
	}

	public boolean isLocalCollector()
	{
		return localCollector;
	}

	public void setErrors(String errors)
	{
		this.errors = errors;
	}

	public String getErrors()
	{
		return errors;
	}

	public Map<Integer, AdapterInstanceInfo> getAdapterInstanceInfoMap()
	{
		return adapterInstanceInfoMap;
	}

	public void setAdapterInstanceInfoMap(
			Map<Integer, AdapterInstanceInfo> adapterInstanceInfoMap)
	{
		this.adapterInstanceInfoMap = adapterInstanceInfoMap;
	}
}
