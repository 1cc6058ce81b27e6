package com.galvarex.alive.common.util.widgetConfig;

import java.io.Serializable;

/**
 * A SuperMetric is a metric computed by a formula over other metrics; an AttributeKey may
 * correspond to one.
 * <p>
 * This class is part of the data model of the View schema and the KeyBasedObject.
 */
public class SuperMetric extends ConfigObject implements Serializable {
	private static final long	serialVersionUID	= 1L;

	/**
	 * The name of the super metric.
	 */
	private String	name;
	/**
	 * The id of the object - it is used in the mapping of the keyBasedObject to the db.
	 */
	private int		id;

	public SuperMetric(String name, int id) {
		this.name	= name;
		this.id		= id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/* (non-Javadoc)
	 * @see com.galvarex.alive.common.util.widgetConfig.ConfigObject#getId()
	 */
	@Override
	public int getId() {
		return id;
	}

	/* (non-Javadoc)
	 * @see com.galvarex.alive.common.util.widgetConfig.ConfigObject#getObjectType()
	 */
	@Override
	public ObjectType getObjectType() {
		return ObjectType.SUPERMETRIC;
	}

	/* (non-Javadoc)
	 * @see com.galvarex.alive.common.util.widgetConfig.ConfigObject#getConfigObjectInfo()
	 */
	@Override
	public String getConfigObjectInfo() {
		return "SuperMetric with name '" + name + "'";
	}

	@Override
	public String toString() {
		return super.toString() +
			   " id = " + id +
			   ", name = " + name;
	}
}
