package com.galvarex.alive.common.util.widgetConfig;

import com.galvarex.alive.common.adapter3.ResourceKey;

import java.io.Serializable;

/**
 * A Resource is any object existing in the analytics system.
 * <p>
 * This class is part of the data model of the View schema, but it is also the model
 * based on which objects are being added to the KeyBasedObject for the needs of the
 * widgetConfig package.
 */
public class Resource extends ConfigObject implements Serializable {
	private static final long	serialVersionUID	= 7386025210521164367L;

	/**
	 * The resourceKey of the object.
	 */
	private ResourceKey			resourceKey;
	/**
	 * The id of the object - it is used in the mapping of the keyBasedObject to the db.
	 */
	private int					id;
	/**
	 * The id of the biz service that hosts the resource
	 */
	private Integer					bsId;
	/**
	 * The id of the tier that hosts the resource
	 */
	private Integer					tierId;

	/**
	 * Constructor of the data object with a specified id.
	 * @param resourceKey of the object
	 * @param id of the object
	 * @param bsId of the object
	 * @param tierId of the object
	 */
	public Resource(ResourceKey resourceKey, int id, Integer bsId, Integer tierId) {
		this.resourceKey	= resourceKey;
		this.id				= id;
		this.bsId			= bsId;
		this.tierId			= tierId;
	}

	/**
	 * This constructor leaves bsId and tierId null.
	 */
	public Resource(ResourceKey resourceKey, int id) {
		this.resourceKey	= resourceKey;
		this.id				= id;
	}

	/**
	 * Get resourceKey of the object.
	 * @return the resourceKey
	 * @see Resource#resourceKey
	 */
	public ResourceKey getResourceKey() {
		return resourceKey;
	}

	/**
	 * Set resourceKey of the object.
	 * @param resourceKey of the object
	 * @see Resource#resourceKey
	 */
	public void setResourceKey(ResourceKey resourceKey) {
		this.resourceKey = resourceKey;
	}

	/**
	 * Get id of the object.
	 * @return id of the object
	 */
	@Override
	public int getId() {
		return this.id;
	}

	/**
	 * Set id of the object.
	 * @param id of the object
	 */
	public void setId(int id) {
		// The id takes part in equals and hashCode. Do not change it while the object is in a
		// hash-based collection.
		this.id				= id;
	}

	/**
	 * Get bsId of the object.
	 * @return bsId of the object
	 */
	public Integer getBsId() {
		return this.bsId;
	}

	/**
	 * Set bsId of the object.
	 * @param bsId of the object
	 */
	public void setBsId(Integer bsId) {
		this.bsId			= bsId;
	}

	/**
	 * Get tierId of the object.
	 * @return tierId of the object
	 */
	public Integer getTierId() {
		return this.tierId;
	}

	/**
	 * Set tierId of the object.
	 * @param tierId of the object
	 */
	public void setTierId(Integer tierId) {
		this.tierId			= tierId;
	}

	/* (non-Javadoc)
	 * @see com.galvarex.alive.common.util.widgetConfig.ConfigObject#getObjectType()
	 */
	@Override
	public ObjectType getObjectType() {
		// Combined with the id for equality, so resources compare only with other resources.
		return ObjectType.RESOURCE;
	}

	/* (non-Javadoc)
	 * @see com.galvarex.alive.common.util.widgetConfig.ConfigObject#getConfigObjectInfo()
	 */
	@Override
	public String getConfigObjectInfo() {
		// Requires a non-null resourceKey, unlike toString.
		return "Resource with key " + resourceKey.toString();
	}

	@Override
	public String toString() {
		return super.toString() +
			   " id = " + id +
			   ", bsId = " + bsId +
			   ", tierId = " + tierId +
		       ", resourceKey = " + (resourceKey != null?resourceKey.toString():"null");
	}
}
