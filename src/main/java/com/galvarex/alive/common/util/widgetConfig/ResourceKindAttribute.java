package com.galvarex.alive.common.util.widgetConfig;

import java.io.Serializable;

/**
 * A ResourceKindAttribute represents a resourceKindKey - made of resourceKind, resourceKindAttributeGroup and key.
 * <p>
 * This class is part of the data model of the View schema, but it is also the model
 * based on which objects are being added to the KeyBasedObject for the needs of the
 * widgetConfig package.
 */
public class ResourceKindAttribute extends ConfigObject implements Serializable {
	private static final long			serialVersionUID	= 4492572975662998581L;
	/**
	 * The resourceKind of the object.
	 */
	private ResourceKind				resourceKind;
	/**
	 * The group the object belongs to.
	 */
	private ResourceKindAttributeGroup	resourceKindAttributeGroup;
	/**
	 * The resourceKindKey - used for the representation of the object.
	 */
	private String						rkattribKey;
	/**
	 * The id of the object - used in the mapping of the keyBasedObject to the db.
	 */
	private int							id;


	/**
	 * Constructor of the data object.
	 * @param resourceKind of the object
	 * @param resourceKindAttributeGroup of the object
	 * @param rkattribKey of the object
	 * @param id of the object
	 */
	public ResourceKindAttribute(ResourceKind resourceKind, ResourceKindAttributeGroup resourceKindAttributeGroup, String rkattribKey, int id) {
		this.resourceKind					= resourceKind;
		this.resourceKindAttributeGroup		= resourceKindAttributeGroup;
		this.rkattribKey					= rkattribKey;
		this.id								= id;
	}

	/**
	 * Constructor of the data object without a resourceKind and id.
	 * @param resourceKindAttributeGroup of the object
	 * @param rkattribKey of the object
	 */
	public ResourceKindAttribute(ResourceKindAttributeGroup resourceKindAttributeGroup, String rkattribKey) {
		// Leaves resourceKind null and id 0. Until setId is called, such objects equal every other
		// RKATTRIB object with id 0. Call getConfigObjectInfo only after setResourceKind.
		this.resourceKindAttributeGroup		= resourceKindAttributeGroup;
		this.rkattribKey					= rkattribKey;
	}

	/**
	 * Get resourceKind of the object.
	 * @return the resourceKind
	 * @see ResourceKindAttribute#resourceKind
	 */
	public ResourceKind getResourceKind() {
		return resourceKind;
	}

	/**
	 * Set resourceKind of the object.
	 * @param resourceKind the resourceKind to set
	 * @see ResourceKindAttribute#resourceKind
	 */
	public void setResourceKind(ResourceKind resourceKind) {
		this.resourceKind = resourceKind;
	}

	/**
	 * Get resourceKindAttribute group of the object.
	 * @return the resourceKindAttributeGroup
	 * @see ResourceKindAttribute#resourceKindAttributeGroup
	 */
	public ResourceKindAttributeGroup getResourceKindAttributeGroup() {
		return resourceKindAttributeGroup;
	}

	/**
	 * Set resourceKindAttribute group of the object.
	 * @param resourceKindAttributeGroup the resourceKindAttributeGroup to set
	 * @see ResourceKindAttribute#resourceKindAttributeGroup
	 */
	public void setResourceKindAttributeGroup(ResourceKindAttributeGroup resourceKindAttributeGroup) {
		this.resourceKindAttributeGroup = resourceKindAttributeGroup;
	}

	/**
	 * Get resource kind attribute key of the object.
	 * @return the rkattribKey
	 * @see ResourceKindAttribute#rkattribKey
	 */
	public String getRkattribKey() {
		return rkattribKey;
	}

	/**
	 * Set resource kind attribute key of the object.
	 * @param rkattribKey the rkattribKey to set
	 * @see ResourceKindAttribute#rkattribKey
	 */
	public void setRkattribKey(String rkattribKey) {
		this.rkattribKey = rkattribKey;
	}

	/**
	 * Get id of the object.
	 * @return the id
	 * @see ResourceKindAttribute#id
	 */
	@Override
	public int getId() {
		return id;
	}

	/**
	 * Set id of the object.
	 * @param id the id to set
	 * @see ResourceKindAttribute#id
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
		return ObjectType.RKATTRIB;
	}

	/* (non-Javadoc)
	 * @see com.galvarex.alive.common.util.widgetConfig.ConfigObject#getConfigObjectInfo()
	 */
	@Override
	public String getConfigObjectInfo() {
		// Requires a non-null resourceKind. The group is not described. For example, key 'x' on
		// resource kind 'k' under adapter kind 'a' gives "ResourceKindAttribute with key 'x' (for
		// ResourceKind with key 'k' (for AdapterKind with key 'a'))".
		return "ResourceKindAttribute with key '" +
			   rkattribKey +
			   "'" +
		       " (for " + resourceKind.getConfigObjectInfo() + ")";
	}

	@Override
	public String toString() {
		// The group is printed through its own toString, which includes its resource kind but not
		// its parents.
		return super.toString() +
			   " id = " + id +
			   ", rkattribKey = " + rkattribKey +
		       ", resourceKind = " + (resourceKind != null?resourceKind.toString():"null") +
		       ", resourceKindAttributeGroup = " + (resourceKindAttributeGroup != null?resourceKindAttributeGroup.toString():"null");
	}

}
