package com.galvarex.alive.common.util.widgetConfig;

/**
 * Types of the objects a KeyBasedObject maps (see ConfigObject#getObjectType).
 */
public enum ObjectType {
	COLLECTOR,
	RESOURCE,
	APPLICATION,
	TIER,
	ADAPTER_KIND,
	RESOURCE_KIND,
	ATTRIBUTE_PACKAGE,
	SCHEDULE,
	RKATTRIB,
	RKATTRIB_GROUP,
	ATTRKEY,
	SUPERMETRIC
}
