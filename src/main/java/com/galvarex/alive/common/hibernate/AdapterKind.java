/*
 * Holds one adapter kind: a generated id, an adapter key and a display name, all read and written
 * only through getters and setters. ResourceKind, LocalizedName and the attribute classes refer to
 * it.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * POJO class for AdapterKind table.
 */
public class AdapterKind implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Integer rather than int, so the id stays null until set; the two-argument constructor fills
	 * only the key and the name.
	 */
	private Integer adapterKindId;
	private String adapterKey;
	private String name;

	public AdapterKind()
	{
	}

	public AdapterKind(String adapterKey, String name)
	{
		this.adapterKey = adapterKey;
		this.name = name;
	}

	public Integer getAdapterKindId()
	{
		return adapterKindId;
	}

	public void setAdapterKindId(Integer adapterKindId)
	{
		this.adapterKindId = adapterKindId;
	}

	public String getAdapterKey()
	{
		return adapterKey;
	}

	public void setAdapterKey(String adapterKey)
	{
		this.adapterKey = adapterKey;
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
