package com.galvarex.alive.common.util.widgetConfig;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Superclass definition for all data objects used in the widgetConfig package.
 * <p>
 * This class and all its subclasses are part of the data model of the view schema.
 *
 */
public abstract class ConfigObject {

	/**
	 * Get the type of the object.
	 * @return The object type
	 */
	public abstract ObjectType	getObjectType();

	/**
	 * Get the id of the object - it is used in the mapping of the keyBasedObject to the db.
	 * @return the id of the object
	 */
	public abstract int	getId();

	/**
	 * Check if two objects are equal.
	 * @return true if the objects have the same type and id
	 */
	@Override
	public boolean equals(Object o) {
		// Equality uses only object type and id. Two objects of the same type and id are equal
		// even when their keys or other fields differ.
		if (o instanceof ConfigObject) {
			ConfigObject	configObject = (ConfigObject) o;
			return (configObject.getObjectType() == this.getObjectType()) &&
				   (configObject.getId() == this.getId());
		}

		return false;
	}

	/**
	 * Create a hash code for the object.
	 * @return the hash code
	 */
	@Override
	public int hashCode() {
		// Hashes the same two values that equals compares, which keeps hashCode consistent with
		// equals. The enum's hash is identity-based, so the result changes between JVM runs and
		// must not be stored.
		return new HashCodeBuilder(31, 17)
				.append(this.getObjectType())
				.append(this.getId())
				.toHashCode();
	}

	/**
	 *
	 * @return a readable description of the object
	 */
	public abstract String	getConfigObjectInfo();

}
