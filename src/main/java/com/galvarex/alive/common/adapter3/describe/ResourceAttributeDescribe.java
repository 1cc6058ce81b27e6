package com.galvarex.alive.common.adapter3.describe;

import org.w3c.dom.Element;

/**
 * An attribute of a resource kind: a ResourceAttribute element. A flag is true only when its XML
 * attribute says "true"; an absent number is null.
 */
public class ResourceAttributeDescribe {
	private final String key;
	private final Integer nameKey;
	private final String dataType;
	private final boolean rated;
	private final boolean defaultMonitored;
	private final boolean discrete;
	private final boolean impact;
	private final Integer dtType;
	private final boolean property;
	private final Integer dashboardOrder;

	ResourceAttributeDescribe(Element element) {
		key = MetricTemplate.getString(element, "key");
		nameKey = MetricTemplate.getInteger(element, "nameKey");
		dataType = MetricTemplate.getString(element, "dataType");
		rated = MetricTemplate.getBoolean(element, "rated");
		defaultMonitored = MetricTemplate.getBoolean(element, "defaultMonitored");
		discrete = MetricTemplate.getBoolean(element, "discrete");
		impact = MetricTemplate.getBoolean(element, "impact");
		dtType = MetricTemplate.getInteger(element, "dtType");
		property = MetricTemplate.getBoolean(element, "property");
		dashboardOrder = MetricTemplate.getInteger(element, "dashboardOrder");
	}

	public String getKey() {
		return key;
	}

	public Integer getNameKey() {
		return nameKey;
	}

	/** The name of the data type, as the DataType table spells it (case aside). */
	public String getDataType() {
		return dataType;
	}

	public boolean isRated() {
		return rated;
	}

	public boolean isDefaultMonitored() {
		return defaultMonitored;
	}

	public boolean isDiscrete() {
		return discrete;
	}

	public boolean isImpact() {
		return impact;
	}

	public Integer getDtType() {
		return dtType;
	}

	public boolean isProperty() {
		return property;
	}

	public Integer getDashboardOrder() {
		return dashboardOrder;
	}
}
