package com.galvarex.alive.common.adapter3.config;

import java.io.Serializable;

/**
 * One identifier of a resource key: the identifier's key in its resource kind, its value and
 * the identifier type of the resource kind.
 */
public class ResourceIdentifierConfig implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String key;
	private final String value;
	private final Integer type;

	public ResourceIdentifierConfig(String key, String value, Integer type) {
		this.key = key;
		this.value = value;
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public Integer getType() {
		return type;
	}

	@Override
	public String toString() {
		return key + "=" + value;
	}
}
