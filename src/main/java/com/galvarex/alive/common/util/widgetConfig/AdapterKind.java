package com.galvarex.alive.common.util.widgetConfig;

import java.io.Serializable;

/**
 * An AdapterKind is an object representing one or more production adapters.
 * <p>
 * This class is part of the data model of the View schema and the KeyBasedObject.
 * It defines a data object that is used for representing a specific objectType
 * of the KeyBasedObject in the widgetConfig package.
 */
public class AdapterKind extends ConfigObject implements Serializable {
	private static final long	serialVersionUID	= 2566754915224184805L;

	/**
	 * The adapterKindKey of the object.
	 */
	private String adapterKindKey;
	/**
	 * The id of the object - it is used in the mapping of the keyBasedObject to the db.
	 */
	private int		id;

	/**
	 * Both fields have setters. Changing id changes equals and hashCode, so do not change it while
	 * the object is in a hash-based collection.
	 */
	public AdapterKind (String adapterKindKey, int id) {
		this.adapterKindKey	= adapterKindKey;
		this.id				= id;
	}

	/**
	 * @return the adapterKindKey
	 */
	public String getAdapterKindKey() {
		return adapterKindKey;
	}

	/**
	 * @param adapterKindKey the adapterKindKey to set
	 */
	public void setAdapterKindKey(String adapterKindKey) {
		this.adapterKindKey = adapterKindKey;
	}

	/* (non-Javadoc)
	 * @see com.galvarex.alive.common.util.widgetConfig.ConfigObject#getId()
	 */
	@Override
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/* (non-Javadoc)
	 * @see com.galvarex.alive.common.util.widgetConfig.ConfigObject#getObjectType()
	 */
	@Override
	public ObjectType getObjectType() {
		// Part of identity: an AdapterKind never equals another config type that has the same id.
		return ObjectType.ADAPTER_KIND;
	}

	/* (non-Javadoc)
	 * @see com.galvarex.alive.common.util.widgetConfig.ConfigObject#getConfigObjectInfo()
	 */
	@Override
	public String getConfigObjectInfo() {
	    return "AdapterKind with key '" +
		       adapterKindKey + "'";
	}

	@Override
	public String toString() {
		return super.toString() +
			   " id = " + id +
			   ", adapterKindKey = " + adapterKindKey;
	}

}
