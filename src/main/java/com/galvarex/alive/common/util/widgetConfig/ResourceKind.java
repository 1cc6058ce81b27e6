package com.galvarex.alive.common.util.widgetConfig;

import java.io.Serializable;

/**
 * A ResourceKind represents based on objectIds, objectTpyes(for example a VM or Host) or other criteria describes a certain type of resource in the
 * VMWare environment.
 * <p>
 * This class is part of the data model of the View schema, but it is also the model
 * based on which objects are being added to the KeyBasedObject for the needs of the
 * widgetConfig package.
 */
public class ResourceKind extends ConfigObject implements Serializable {
	/**
	 * Equality uses only the RESOURCE_KIND type and the id. The adapter kind and the key are
	 * ignored.
	 */
	private static final long	serialVersionUID	= -3843195883348694646L;
	/**
	 * The adapter kind of the resource kind.
	 */
	private AdapterKind			adapterKind;
	/**
	 * The resource kind key of the resource kind.
	 */
	private String				resourceKindKey;
	/**
	 * The id of the resource kind.
	 */
	private int					id;


	/**
	 * Constructor of the data object.
	 * @param adapterKind of the resource kind
	 * @param resourceKindKey of the resource kind
	 * @param id of the resource kind
	 */
	public ResourceKind(AdapterKind adapterKind, String resourceKindKey, int id) {
		this.adapterKind	= adapterKind;
		this.resourceKindKey= resourceKindKey;
		this.id				= id;
	}

	/**
	 * Get adapter kind of the resource kind.
	 * @return the adapterKind
	 * @see ResourceKind#adapterKind
	 */
	public AdapterKind getAdapterKind() {
		return adapterKind;
	}

	/**
	 * Set adapter kind of the resource kind.
	 * @param adapterKind the adapterKind to set
	 * @see ResourceKind#adapterKind
	 */
	public void setAdapterKind(AdapterKind adapterKind) {
		this.adapterKind = adapterKind;
	}

	/**
	 * Get resource kind key of the resource kind.
	 * @return the resourceKindKey
	 * @see ResourceKind#resourceKindKey
	 */
	public String getResourceKindKey() {
		return resourceKindKey;
	}

	/**
	 * Set resource kind key of the resource kind.
	 * @param resourceKindKey the resourceKindKey to set
	 * @see ResourceKind#resourceKindKey
	 */
	public void setResourceKindKey(String resourceKindKey) {
		this.resourceKindKey = resourceKindKey;
	}

	/**
	 * Get id of the resource kind.
	 * @return the id
	 * @see ResourceKind#id
	 */
	@Override
	public int getId() {
		return id;
	}

	/**
	 * Set id of the resource kind.
	 * @param id the id to set
	 * @see ResourceKind#id
	 */
	public void setId(int id) {
		// The id takes part in equals and hashCode. Do not change it while the object is in a
		// hash-based collection.
		this.id = id;
	}

	/* (non-Javadoc)
	 * @see com.galvarex.alive.common.util.widgetConfig.ConfigObject#getObjectType()
	 */
	@Override
	public ObjectType getObjectType() {
		return ObjectType.RESOURCE_KIND;
	}

	/* (non-Javadoc)
	 * @see com.galvarex.alive.common.util.widgetConfig.ConfigObject#getConfigObjectInfo()
	 */
	@Override
	public String getConfigObjectInfo() {
		// Requires a non-null adapterKind. For example, key 'k' under adapter kind 'a' gives
		// "ResourceKind with key 'k' (for AdapterKind with key 'a')".
		return "ResourceKind with key '" +
			   resourceKindKey +
			   "'" +
		       " (for " + adapterKind.getConfigObjectInfo() + ")";
	}

	@Override
	public String toString() {
		// Nests the adapter kind's full toString, including its own prefix.
		return super.toString() +
			   " id = " + id +
			   ", resourceKindKey = " + resourceKindKey +
		       ", adapterKind = " + (adapterKind != null?adapterKind.toString():"null");
	}
}
