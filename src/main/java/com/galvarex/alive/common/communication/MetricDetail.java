package com.galvarex.alive.common.communication;

import java.io.Serializable;

/**
 * Serializable view of one metric of a resource: its attribute key id and name.
 */
public class MetricDetail implements Serializable {
	private static final long	serialVersionUID	= 1L;

	private final Integer		attrKeyId;
	private final String		name;

	public MetricDetail(Integer attrKeyId, String name) {
		this.attrKeyId = attrKeyId;
		this.name = name;
	}

	public Integer getAttrKeyId() {
		return attrKeyId;
	}

	public String getName() {
		return name;
	}
}
