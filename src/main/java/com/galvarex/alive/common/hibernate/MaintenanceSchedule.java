/*
 * Pairs a maintenance schedule name with its generated id.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * POJO class for MaintenanceSchedule table.
 */
public class MaintenanceSchedule implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; the name constructor fills only the name.
	 */
	private Integer maintenanceScheduleId;
	private String name;

	public MaintenanceSchedule()
	{
	}

	public MaintenanceSchedule(String name)
	{
		this.name = name;
	}

	public Integer getMaintenanceScheduleId()
	{
		return maintenanceScheduleId;
	}

	public void setMaintenanceScheduleId(Integer maintenanceScheduleId)
	{
		this.maintenanceScheduleId = maintenanceScheduleId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
