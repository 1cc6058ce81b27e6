package com.galvarex.alive.common.util.widgetConfig;

import java.io.Serializable;

/**
 * Named attribute package tied to a resource kind. Equality uses only the ATTRIBUTE_PACKAGE type
 * and the id, so name and resource kind are ignored.
 */
public class AttributePackage extends ConfigObject implements Serializable {
	private static final long	serialVersionUID	= -740838814362734549L;
	private ResourceKind		resourceKind;
	private String				name;
	private int					id;

	public AttributePackage(ResourceKind resourceKind, String name, int id) {
		this.resourceKind	= resourceKind;
		this.name			= name;
		this.id				= id;
	}

	/**
	 * @return the resourceKind
	 */
	public ResourceKind getResourceKind() {
		return resourceKind;
	}

	/**
	 * @param resourceKind the resourceKind to set
	 */
	public void setResourceKind(ResourceKind resourceKind) {
		this.resourceKind = resourceKind;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the id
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
		return ObjectType.ATTRIBUTE_PACKAGE;
	}

	/* (non-Javadoc)
	 * @see com.galvarex.alive.common.util.widgetConfig.ConfigObject#getConfigObjectInfo()
	 */
	@Override
	public String getConfigObjectInfo() {
	    // Requires a non-null resourceKind, unlike toString, which prints "null".
	    return "AttributePackage with name '" +
	    		name +
		       "'"  +
		       " (for " + resourceKind.getConfigObjectInfo() + ")";
	}

	@Override
	public String toString() {
		// The name is not included in this output.
		return super.toString() +
			   " id = " + id +
		       ", resourceKind = " + (resourceKind != null?(resourceKind.toString()):"null");
	}

}
