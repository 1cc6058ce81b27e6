/*
 * Describes one monitored resource: identity fields fixed by the constructor, plus mutable alert
 * count, breach time, metric details keyed by attribute id, and parent and child links keyed by
 * resource id. Equality and hashing use only resourceId, so hash maps and sets treat two instances
 * with the same id as one resource whatever their other fields hold. Lookup by metric name goes
 * through a secondary index that is built on the first call to metricDetailByKey.
 */
package com.galvarex.alive.common.communication;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ResourceDetail implements Serializable {
	private static final long					serialVersionUID	= -1166299013638671751L;

	private final Integer						resourceId;
	private final String						name;
	private final String						adapterKind;
	private final int							resourceKindId;
	private final String						resourceKind;
	private final Integer						resourceKindType;

	private Integer								alertCount		= null;
	private Map<Integer, MetricDetail>			metricDetails	= new HashMap<Integer, MetricDetail>();
	/**
	 * Transient, so it is null after deserialization and is rebuilt on the next metricDetailByKey
	 * call.
	 */
	private transient Map<String, MetricDetail>	metricKeys		= null;
	private Long								breachTime		= null;

	/**
	 * The constructor sets this to true; only setPartial changes it.
	 */
	private boolean								partial;
	
	/**
	 * Both maps stay null until the first addParent/addChild or setter call, so the getters can
	 * return null.
	 */
	private Map<Integer, ResourceDetail> parents;
	private Map<Integer, ResourceDetail> children;
	private Integer namedSettingId;

	public ResourceDetail(Integer resourceId, String name, String adapterKind, int resourceKindId, String resourceKind, Integer resourceKindType, Integer namedSettingId) {
		this.resourceId = resourceId;
		this.name = name;
		this.adapterKind = adapterKind;
		this.resourceKindId = resourceKindId;
		this.resourceKind = resourceKind;
		this.resourceKindType = resourceKindType;
		this.namedSettingId = namedSettingId;
		this.partial = true;
	}

	public Integer getResourceId() {
		return resourceId;
	}

	public String getName() {
		return name;
	}

	public Integer getAlertCount() {
		return alertCount;
	}

	public void setAlertCount(Integer alertCount) {
		this.alertCount = alertCount;
	}

	public boolean isPartial() {
		return partial;
	}

	public void setPartial(boolean partial) {
		this.partial = partial;
	}

	public void addMetricDetail(MetricDetail metricDetail) {
		// Keyed by attribute key id, so adding a second detail with the same id replaces the
		// first.
		metricDetails.put(metricDetail.getAttrKeyId(), metricDetail);
	}

	public Map<Integer, MetricDetail> getMetricDetails() {
		return metricDetails;
	}

	public MetricDetail metricDetailById(Integer attrId) {
		return metricDetails.get(attrId);
	}

	public MetricDetail metricDetailByKey(String metricKey) {
		if (metricKeys == null) {
			// The index is built once, from the details held at the time of this first call; if
			// two details share a name, the one iterated last is kept.
			metricKeys = new HashMap<String, MetricDetail>(metricDetails.size());
			for (MetricDetail md : metricDetails.values())
				metricKeys.put(md.getName(), md);
		}

		return metricKeys.get(metricKey);
	}

	public Long getBreachTime() {
		return breachTime;
	}

	public void setBreachTime(Long breachTime) {
		this.breachTime = breachTime;
	}

	public String getAdapterKind() {
		return adapterKind;
	}

	public int getResourceKindId() {
		return resourceKindId;
	}

	public String getResourceKind() {
		return resourceKind;
	}

	public Integer getResourceKindType() {
		return resourceKindType;
	}

	public void addParent(ResourceDetail resourceDetail) {
		if (parents == null) 
			parents = new HashMap<Integer, ResourceDetail>();
		// Keyed by resource id, so a second parent with the same id replaces the earlier one;
		// addChild behaves the same way.
		parents.put(resourceDetail.getResourceId(), resourceDetail);
	}

	public void addChild(ResourceDetail resourceDetail) {
		if (children == null) 
			children = new HashMap<Integer, ResourceDetail>();
		children.put(resourceDetail.getResourceId(), resourceDetail);
	}
	
	public Map<Integer, ResourceDetail> getParents() {
		return parents;
	}

	public void setParents(Map<Integer, ResourceDetail> parents) {
		this.parents = parents;
	}

	public Map<Integer, ResourceDetail> getChildren() {
		return children;
	}

	public void setChildren(Map<Integer, ResourceDetail> children) {
		this.children = children;
	}

	public Integer getNamedSettingId() {
		return namedSettingId;
	}

	public void setNamedSettingId(Integer namedSettingId) {
		this.namedSettingId = namedSettingId;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj instanceof ResourceDetail) {
			ResourceDetail oth = (ResourceDetail) obj;
			// Null-safe comparison: two instances whose ids are both null are equal.
			return resourceId == null ? oth.resourceId == null : resourceId.equals(oth.resourceId);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Matches equals: a null id hashes to 0, and any other id uses Integer's hash.
		return resourceId == null ? 0 : resourceId.hashCode();
	}
}
