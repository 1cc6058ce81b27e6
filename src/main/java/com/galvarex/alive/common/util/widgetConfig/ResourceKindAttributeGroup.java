package com.galvarex.alive.common.util.widgetConfig;

import java.io.Serializable;
import java.util.List;

/**
 * A ResourceKindAttributeGroup represents any intermediate result of the combination
 * resourceKind + resourceKindAttributeGroup + key - all the intermediate groups are represented by resourceKindAttributeGroup
 * <p>
 * This class is part of the data model of the View schema, but it is also the model
 * based on which objects are being added to the KeyBasedObject for the needs of the
 * widgetConfig package.
 */
public class ResourceKindAttributeGroup extends ConfigObject implements Serializable {
	/**
	 * Equality uses only the RKATTRIB_GROUP type and the id. Resource kind, parents and key are
	 * ignored.
	 */
	private static final long				serialVersionUID	= 8406597728938808914L;
	/**
	 * The resourceKind the group is part of.
	 */
	private ResourceKind					resourceKind;
	/**
	 * The parent(s) of the object (it builds a hierarchy)
	 */
	private List<ResourceKindAttributeGroup>parentGroups;
	/**
	 * The rkattribGroupKey - used for the representation of the object.
	 */
	private String							rkattribGroupKey;
	/**
	 * The id of the object - used in the mapping of the keyBasedObject to the db.
	 */
	private int								id;

	/**
	 * Constructor of the data object.
	 * @param resourceKind of the object
	 * @param parentGroups the parents of the object
	 * @param rkattribGroupKey of the object
	 * @param id of the object
	 */
	public ResourceKindAttributeGroup(ResourceKind resourceKind, List<ResourceKindAttributeGroup> parentGroups, String rkattribGroupKey, int id) {
		this.resourceKind		= resourceKind;
		// The parent list is stored as given, not copied. It may be null or empty, and no check
		// here prevents a group from appearing among its own ancestors.
		this.parentGroups		= parentGroups;
		this.rkattribGroupKey	= rkattribGroupKey;
		this.id					= id;
	}

	/**
	 * Get resourceKind of the object.
	 * @return the resourceKind
	 * @see ResourceKindAttributeGroup#resourceKind
	 */
	public ResourceKind getResourceKind() {
		return resourceKind;
	}

	/**
	 * Set resourceKind of the object.
	 * @param resourceKind the resourceKind to set
	 * @see ResourceKindAttributeGroup#resourceKind
	 */
	public void setResourceKind(ResourceKind resourceKind) {
		this.resourceKind = resourceKind;
	}

	/**
	 * Get resource kind attribute group key of the object.
	 * @return the rkattribGroupKey
	 * @see ResourceKindAttributeGroup#rkattribGroupKey
	 */
	public String getRkattribGroupKey() {
		return rkattribGroupKey;
	}

	/**
	 * Set resource kind attribute group key of the object.
	 * @param rkattribGroupKey the rkattribGroupKey to set
	 * @see ResourceKindAttributeGroup#rkattribGroupKey
	 */
	public void setRkattribGroupKey(String rkattribGroupKey) {
		this.rkattribGroupKey = rkattribGroupKey;
	}

	/**
	 * Get id of the object.
	 * @return the id
	 * @see ResourceKindAttributeGroup#id
	 */
	@Override
	public int getId() {
		return id;
	}

	/**
	 * Set id of the object.
	 * @param id the id to set
	 * @see ResourceKindAttributeGroup#id
	 */
	public void setId(int id) {
		// The id takes part in equals and hashCode. Do not change it while the object is in a
		// hash-based collection.
		this.id = id;
	}

	/**
	 * Get the list of the parents of the object.
	 * @return the parentGroups
	 * @see ResourceKindAttributeGroup#parentGroups
	 */
	public List<ResourceKindAttributeGroup> getParentGroups() {
		// Returns the stored list itself, so changes made through it alter this group's parents.
		return parentGroups;
	}

	/**
	 * Sets the list of the parents of the object.
	 * @param parentGroups the parentGroups to set
	 * @see ResourceKindAttributeGroup#parentGroups
	 */
	public void setParentGroups(List<ResourceKindAttributeGroup> parentGroups) {
		this.parentGroups = parentGroups;
	}

	/* (non-Javadoc)
	 * @see com.galvarex.alive.common.util.widgetConfig.ConfigObject#getObjectType()
	 */
	@Override
	public ObjectType getObjectType() {
		return ObjectType.RKATTRIB_GROUP;
	}

	/* (non-Javadoc)
	 * @see com.galvarex.alive.common.util.widgetConfig.ConfigObject#getConfigObjectInfo()
	 */
	@Override
	public String getConfigObjectInfo() {
		// Requires a non-null resourceKind. The parents are not included in the description.
		return "ResourceKindAttributeGroup with key '" +
			   rkattribGroupKey +
			   "'" +
		       " (for " + resourceKind.getConfigObjectInfo() + ")";
	}

	@Override
	public String toString() {
		// Parent groups are left out, so printing never walks the hierarchy.
		return super.toString() +
			   " id = " + id +
			   ", rkattribGroupKey = " + rkattribGroupKey +
		       ", resourceKind = " + (resourceKind != null?resourceKind.toString():"null");
	}

}
