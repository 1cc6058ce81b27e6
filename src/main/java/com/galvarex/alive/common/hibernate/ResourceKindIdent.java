/*
 * Declares one identifier key that resources of a ResourceKind carry, with a numeric type.
 * ResourceIdentifier stores each resource's value for this key as a string.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * POJO class for ResourceKindIdent table: one identifier that resources of a kind carry.
 */
public class ResourceKindIdent implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer rkidentId;
	private ResourceKind resourceKind;
	private String rkidentKey;
	/**
	 * Integer code, null when unset; nothing here restricts its values.
	 */
	private Integer type;

	public ResourceKindIdent()
	{
	}

	/**
	 * Leaves rkidentId null until it is set.
	 */
	public ResourceKindIdent(ResourceKind resourceKind, String rkidentKey, Integer type)
	{
		this.resourceKind = resourceKind;
		this.rkidentKey = rkidentKey;
		this.type = type;
	}

	public Integer getRkidentId()
	{
		return rkidentId;
	}

	public void setRkidentId(Integer rkidentId)
	{
		this.rkidentId = rkidentId;
	}

	public ResourceKind getResourceKind()
	{
		return resourceKind;
	}

	public void setResourceKind(ResourceKind resourceKind)
	{
		this.resourceKind = resourceKind;
	}

	public String getRkidentKey()
	{
		return rkidentKey;
	}

	public void setRkidentKey(String rkidentKey)
	{
		this.rkidentKey = rkidentKey;
	}

	public Integer getType()
	{
		return type;
	}

	public void setType(Integer type)
	{
		this.type = type;
	}
}
