package com.galvarex.alive.common.util.widgetConfig;

import java.io.Serializable;

/**
 * An attributeKey is a specific metric or property for a resourceKind.
 * <p>
 * This class is part of the data model of the View schema, but it is also the model
 * based on which objects are being added to the KeyBasedObject for the needs of the
 * widgetConfig package.
 */
public class AttributeKey extends ConfigObject implements Serializable{
	private static final long serialVersionUID = -6827542389018452413L;

	/**
	 * The attributeKey, a unique display name for the attribute.
	 */
	private String			attributeKey;
	/**
	 * The ID of the attributeKey.
	 */
	private int				id;
	/**
	 * The super metric corresponding to the attributeKey (could be null).
	 */
	private SuperMetric		superMetric;

	/**
	 * Constructor of the data object with a specified id.
	 * @param attributeKey it sets the object attributeKey attribute
	 * @param id it sets the object id attribute
	 * @param superMetric attbribute of the object
	 */
	public AttributeKey(String attributeKey, int id, SuperMetric superMetric) {
		this.attributeKey		= attributeKey;
		this.id					= id;
		this.superMetric		= superMetric;
	}

	/**
	 * Constructor of the data object without a super metric.
	 * @param attributeKey it sets the object attributeKey attribute
	 * @param id it sets the object id attribute
	 * @see AttributeKey#AttributeKey(String, int, SuperMetric)
	 */
	public AttributeKey(String attributeKey, int id) {
		// Delegates with a null super metric, so isSuperMetric() returns false.
		this(attributeKey, id, null);
	}

	/**
	 * Get attributeKey of the object.
	 * @return the attributeKey
	 */
	public String getAttributeKey() {
		return attributeKey;
	}

	/**
	 * Set attributeKey of the object.
	 * @param attributeKey attribute of the object
	 */
	public void setAttributeKey(String attributeKey) {
		this.attributeKey = attributeKey;
	}

	/**
	 * Get id of the object.
	 * @return id of the object
	 */
	@Override
	public int getId() {
		return id;
	}

	/**
	 * @param id it sets the object id attribute
	 */
	public void setId(int id) {
		// The id takes part in equals and hashCode. Do not change it while the object is held in a
		// hash-based set or map.
		this.id = id;
	}

	/**
	 * @return superMetric of the object
	 */
	public SuperMetric getSuperMetric() {
		return superMetric;
	}

	/**
	 * @param superMetric it sets the object superMetric attribute
	 */
	public void setSuperMetric(SuperMetric superMetric) {
		this.superMetric = superMetric;
	}

	/**
	 * @return if the object has a superMetric
	 */
	public boolean isSuperMetric() {
		// Only tests whether a superMetric reference is present.
		return (superMetric != null);
	}

	/* (non-Javadoc)
	* @see com.galvarex.alive.common.util.widgetConfig.ConfigObject#getObjectType()
	*/
	@Override
	public ObjectType getObjectType() {
		// Combined with the id for equality, so an attribute key and a resource with the same id
		// stay distinct.
		return ObjectType.ATTRKEY;
	}

	/* (non-Javadoc)
	 * @see com.galvarex.alive.common.util.widgetConfig.ConfigObject#getConfigObjectInfo()
	 */
	@Override
	public String getConfigObjectInfo() {
		// The super metric's description is appended in parentheses only when one is set. For
		// example, key 'k' with none gives "AttributeKey with attrkey 'k'".
		return "AttributeKey with attrkey '" +
			   attributeKey +
			   "'" +
			   ((superMetric != null)?(" (for " + superMetric.getConfigObjectInfo() + ")"):"");
	}

	@Override
	public String toString() {
		// ConfigObject does not override toString, so the prefix is the class name and the hex
		// form of hashCode, which is built from type and id.
		return super.toString() +
			   " id = " + id +
			   ", attributeKey = " + attributeKey +
			   (isSuperMetric()?(", superMetric = " + superMetric):"");
	}

}
