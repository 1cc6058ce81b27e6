package com.galvarex.alive.common.adapter3.describe;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The names of one language: a Names element with its lang code and Name children.
 */
public class MultiLanguageDescriptionsDescribe {
	private final String lang;
	private final List<NameDescribe> names = new ArrayList<NameDescribe>();

	MultiLanguageDescriptionsDescribe(Element element) {
		lang = MetricTemplate.getString(element, "lang");
		for (Element child : MetricTemplate.getChildElements(element, "Name")) {
			names.add(new NameDescribe(child));
		}
	}

	public String getLang() {
		return lang;
	}

	public List<NameDescribe> getNames() {
		return names;
	}
}
