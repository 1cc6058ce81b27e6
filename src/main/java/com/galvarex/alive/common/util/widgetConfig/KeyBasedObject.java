package com.galvarex.alive.common.util.widgetConfig;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A KeyBasedObject aggregates keys for different types of objects.
 * It is used for two cases:
 * <li>Representing widget interactions for a given objectConfig</li>
 * <li>Representing widget interactions deducted for a given list of affected object ids.</li>
 * The objects (defined in DashboardObject) are represented by ids and need to be mapped to ConfigObjects.
 */
public class KeyBasedObject implements Serializable{
	private static final long	serialVersionUID = -3064454012648479203L;

	/**
	 * Map of key object types and values.
	 * In the cases the map is responsible for mapping of the ids of the objects.
	 */
	private Map<ObjectType, Collection<ConfigObject>>		objectMap;

	/**
	 * Constructor of the object.
	 * @param objectMap map of object types to their objects
	 */
	public KeyBasedObject(Map<ObjectType, Collection<ConfigObject>>	objectMap) {
		this.objectMap	= new HashMap<ObjectType, Collection<ConfigObject>>();
		// Keeps the caller's map instance. It may be null, and changes made by the caller show
		// through.
		this.objectMap	= objectMap;
	}

	/**
	 * Get the object map of the object.
	 * @return The object map
	 * @see KeyBasedObject#objectMap
	 */
	public Map<ObjectType, Collection<ConfigObject>> getObjectMap() {
		// Returns the stored map itself, not a copy.
		return objectMap;
	}

	/**
	 * Set the object map of the object.
	 * @param objectMap objectMap that will be set
	 * @see KeyBasedObject#objectMap
	 */
	public void setObjectMap(Map<ObjectType, Collection<ConfigObject>> objectMap) {
		this.objectMap = objectMap;
	}

}
