package com.galvarex.alive.common.adapter3.describe;

import org.w3c.dom.Element;

/**
 * One localized name: a Name element, its key being the name id that groups and attributes refer
 * to through their nameKey.
 */
public class NameDescribe {
	private final Integer key;
	private final String shortDescription;
	private final String longDescription;

	NameDescribe(Element element) {
		key = MetricTemplate.getInteger(element, "key");
		shortDescription = MetricTemplate.getString(element, "shortDescription");
		longDescription = MetricTemplate.getString(element, "longDescription");
	}

	public Integer getKey() {
		return key;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public String getLongDescription() {
		return longDescription;
	}
}
