/*
 * Stores one string value for a Resource under one ResourceKindIdent. A resource's
 * resourceIdentifiers set holds these entries, and each entry points back to its resource.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * POJO class for ResourceIdentifier table: the value of one identifier of a resource.
 */
public class ResourceIdentifier implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer resourceIdentId;
	private Resource resource;
	private ResourceKindIdent resourceKindIdent;
	/**
	 * Every value is kept as a string whatever the identifier's type; nothing here converts or
	 * validates it.
	 */
	private String stringval;

	public ResourceIdentifier()
	{
	}

	/**
	 * Sets only the back-reference; it does not add this object to
	 * resource.getResourceIdentifiers().
	 */
	public ResourceIdentifier(Resource resource, ResourceKindIdent resourceKindIdent, String stringval)
	{
		this.resource = resource;
		this.resourceKindIdent = resourceKindIdent;
		this.stringval = stringval;
	}

	public Integer getResourceIdentId()
	{
		return resourceIdentId;
	}

	public void setResourceIdentId(Integer resourceIdentId)
	{
		this.resourceIdentId = resourceIdentId;
	}

	public Resource getResource()
	{
		return resource;
	}

	public void setResource(Resource resource)
	{
		this.resource = resource;
	}

	public ResourceKindIdent getResourceKindIdent()
	{
		return resourceKindIdent;
	}

	public void setResourceKindIdent(ResourceKindIdent resourceKindIdent)
	{
		this.resourceKindIdent = resourceKindIdent;
	}

	public String getStringval()
	{
		return stringval;
	}

	public void setStringval(String stringval)
	{
		this.stringval = stringval;
	}
}
