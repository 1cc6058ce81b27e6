/*
 * Pairs a collector name with its generated id.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * POJO class for Collector table.
 */
public class Collector implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; the name constructor leaves it unset.
	 */
	private Integer collectorId;
	private String name;

	public Collector()
	{
	}

	public Collector(String name)
	{
		this.name = name;
	}

	public Integer getCollectorId()
	{
		return collectorId;
	}

	public void setCollectorId(Integer collectorId)
	{
		this.collectorId = collectorId;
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
