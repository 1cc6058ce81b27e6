/*
 * Describes one resource and gathers what points at it. Its identifier values sit in
 * resourceIdentifiers, each a ResourceIdentifier that refers back to this object. The parent links
 * sit in adapterResourceMapsForChildId. Both collections start empty and are live sets returned as
 * they are, so callers change them in place.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * POJO class for AliveResource table.
 */
public class Resource implements Serializable
{
	private static final long serialVersionUID = 1L;

	private Integer resourceId;
	private String name;
	private ResourceKind resourceKind;
	/**
	 * A separate Integer from resourceKind.getType(); the constructor stores the argument as
	 * given, null included.
	 */
	private Integer type;
	private String information;
	/**
	 * Adapter kind id of the adapter instance the resource's data comes from, as
	 * ResourceDAO.updateResourceDataSource records it; null until then.
	 */
	private Integer datasourceId;
	/**
	 * Starts as an empty set, so the getter returns a non-null set until a setter replaces it.
	 * Adding a ResourceIdentifier here does not set that identifier's resource field, so set both
	 * sides.
	 */
	private Set<ResourceIdentifier> resourceIdentifiers = new HashSet<ResourceIdentifier>(0);
	/**
	 * The adapterresourcemap rows with this resource as child; read only, rows are written
	 * through AdapterResourceMap.
	 */
	private Set<AdapterResourceMap> adapterResourceMapsForChildId = new HashSet<AdapterResourceMap>(0);

	public Resource()
	{
	}

	/**
	 * Leaves resourceId, information and datasourceId null and keeps both sets empty.
	 */
	public Resource(String name, ResourceKind resourceKind, Integer type)
	{
		this.name = name;
		this.resourceKind = resourceKind;
		this.type = type;
	}

	public Integer getResourceId()
	{
		return resourceId;
	}

	public void setResourceId(Integer resourceId)
	{
		this.resourceId = resourceId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public ResourceKind getResourceKind()
	{
		return resourceKind;
	}

	public void setResourceKind(ResourceKind resourceKind)
	{
		this.resourceKind = resourceKind;
	}

	public Integer getType()
	{
		return type;
	}

	public void setType(Integer type)
	{
		this.type = type;
	}

	public String getInformation()
	{
		return information;
	}

	public void setInformation(String information)
	{
		this.information = information;
	}

	public Integer getDatasourceId()
	{
		return datasourceId;
	}

	public void setDatasourceId(Integer datasourceId)
	{
		this.datasourceId = datasourceId;
	}

	public Set<ResourceIdentifier> getResourceIdentifiers()
	{
		return resourceIdentifiers;
	}

	/**
	 * Replaces the set reference itself; passing null makes the getter return null afterwards.
	 */
	public void setResourceIdentifiers(Set<ResourceIdentifier> resourceIdentifiers)
	{
		this.resourceIdentifiers = resourceIdentifiers;
	}

	public Set<AdapterResourceMap> getAdapterResourceMapsForChildId()
	{
		return adapterResourceMapsForChildId;
	}

	public void setAdapterResourceMapsForChildId(Set<AdapterResourceMap> adapterResourceMapsForChildId)
	{
		this.adapterResourceMapsForChildId = adapterResourceMapsForChildId;
	}
}
