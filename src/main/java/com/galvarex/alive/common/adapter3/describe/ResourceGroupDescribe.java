/*
 * Parses one ResourceGroup element, together with everything nested under it, when the object is
 * constructed. The constructor reads its own attributes through the MetricTemplate helpers and
 * then recurses into nested ResourceGroup elements, so the whole subtree is built eagerly. An
 * absent flag is false and an absent number is null. A malformed number throws
 * NumberFormatException out of the constructor, which aborts the parse of the enclosing template.
 * The child lists are returned directly, so callers see and can change the live lists.
 */
package com.galvarex.alive.common.adapter3.describe;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A group of attributes: a ResourceGroup element, holding ResourceAttribute and nested
 * ResourceGroup elements. The instance settings apply when instanced is "true".
 */
public class ResourceGroupDescribe {
	private final String key;
	private final Integer nameKey;
	private final Integer type;
	/**
	 * Any value other than "true", including an absent attribute, gives false.
	 */
	private final boolean instanced;
	private final Integer instanceNameKey;
	private final Integer instanceLength;
	private final boolean instanceRequired;
	private final String instanceType;
	private final String validation;
	/**
	 * These lists are never null; they stay empty when the element has no such children.
	 */
	private final List<ResourceAttributeDescribe> childAttributes = new ArrayList<ResourceAttributeDescribe>();
	private final List<ResourceGroupDescribe> childGroups = new ArrayList<ResourceGroupDescribe>();

	ResourceGroupDescribe(Element element) {
		key = MetricTemplate.getString(element, "key");
		nameKey = MetricTemplate.getInteger(element, "nameKey");
		type = MetricTemplate.getInteger(element, "type");
		instanced = MetricTemplate.getBoolean(element, "instanced");
		instanceNameKey = MetricTemplate.getInteger(element, "instanceNameKey");
		instanceLength = MetricTemplate.getInteger(element, "instanceLength");
		instanceRequired = MetricTemplate.getBoolean(element, "instanceRequired");
		instanceType = MetricTemplate.getString(element, "instanceType");
		validation = MetricTemplate.getString(element, "validation");
		// Only direct children are read, in document order; attributes of nested groups belong to
		// those groups.
		for (Element child : MetricTemplate.getChildElements(element, "ResourceAttribute")) {
			childAttributes.add(new ResourceAttributeDescribe(child));
		}
		// The recursion goes as deep as the XML nesting does.
		for (Element child : MetricTemplate.getChildElements(element, "ResourceGroup")) {
			childGroups.add(new ResourceGroupDescribe(child));
		}
	}

	public String getKey() {
		return key;
	}

	public Integer getNameKey() {
		return nameKey;
	}

	/** The group type as written; null when absent. */
	public Integer getType() {
		return type;
	}

	public boolean isInstanced() {
		return instanced;
	}

	public Integer getInstanceNameKey() {
		return instanceNameKey;
	}

	public Integer getInstanceLength() {
		return instanceLength;
	}

	public boolean isInstanceRequired() {
		return instanceRequired;
	}

	/** The data type name of the instance names. */
	public String getInstanceType() {
		return instanceType;
	}

	/** The regular expression instance names must match. */
	public String getValidation() {
		return validation;
	}

	public List<ResourceAttributeDescribe> getChildAttributes() {
		return childAttributes;
	}

	public List<ResourceGroupDescribe> getChildGroups() {
		return childGroups;
	}
}
