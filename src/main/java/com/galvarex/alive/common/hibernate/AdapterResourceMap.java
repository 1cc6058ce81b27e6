/*
 * Stores one pair of Resource objects, parent and child, with its own generated id. A Resource
 * reaches the pairs in which it is the child through its adapterResourceMapsForChildId set, so a
 * new pair is made by building an instance of this class.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * POJO class for adapterresourcemap table: an adapter instance (parent) and a resource it reports
 * (child).
 */
public class AdapterResourceMap implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer adapterResourceMapId;
	private Resource resourceByParentId;
	private Resource resourceByChildId;

	public AdapterResourceMap()
	{
	}

	/**
	 * Leaves adapterResourceMapId null; neither argument is checked, so either may be null.
	 */
	public AdapterResourceMap(Resource resourceByParentId, Resource resourceByChildId)
	{
		this.resourceByParentId = resourceByParentId;
		this.resourceByChildId = resourceByChildId;
	}

	public Integer getAdapterResourceMapId()
	{
		return adapterResourceMapId;
	}

	public void setAdapterResourceMapId(Integer adapterResourceMapId)
	{
		this.adapterResourceMapId = adapterResourceMapId;
	}

	public Resource getResourceByParentId()
	{
		return resourceByParentId;
	}

	public void setResourceByParentId(Resource resourceByParentId)
	{
		this.resourceByParentId = resourceByParentId;
	}

	public Resource getResourceByChildId()
	{
		return resourceByChildId;
	}

	public void setResourceByChildId(Resource resourceByChildId)
	{
		this.resourceByChildId = resourceByChildId;
	}
}
