/*
 * Defines a resource kind by its key within an AdapterKind, with numeric type and subtype codes.
 * Resource, ResourceKindIdent, AttributePackage and the attribute classes all point to it.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * POJO class for ResourceKind table. Group kinds have type 8.
 */
public class ResourceKind implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer reskndId;
	private String reskndKey;
	private AdapterKind adapterKind;
	/**
	 * Integer codes that may be null; nothing here restricts their range.
	 */
	private Integer type;
	private Integer subtype;

	public ResourceKind()
	{
	}

	/**
	 * Leaves reskndId null until it is set.
	 */
	public ResourceKind(String reskndKey, AdapterKind adapterKind, Integer type, Integer subtype)
	{
		this.reskndKey = reskndKey;
		this.adapterKind = adapterKind;
		this.type = type;
		this.subtype = subtype;
	}

	public Integer getReskndId()
	{
		return reskndId;
	}

	public void setReskndId(Integer reskndId)
	{
		this.reskndId = reskndId;
	}

	public String getReskndKey()
	{
		return reskndKey;
	}

	public void setReskndKey(String reskndKey)
	{
		this.reskndKey = reskndKey;
	}

	public AdapterKind getAdapterKind()
	{
		return adapterKind;
	}

	public void setAdapterKind(AdapterKind adapterKind)
	{
		this.adapterKind = adapterKind;
	}

	public Integer getType()
	{
		return type;
	}

	public void setType(Integer type)
	{
		this.type = type;
	}

	public Integer getSubtype()
	{
		return subtype;
	}

	public void setSubtype(Integer subtype)
	{
		this.subtype = subtype;
	}
}
