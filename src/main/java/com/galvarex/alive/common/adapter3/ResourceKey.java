package com.galvarex.alive.common.adapter3;

import com.galvarex.alive.common.adapter3.config.ResourceIdentifierConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Names a resource by its name, resource kind key and adapter kind key, plus the identifiers its
 * kind defines.
 */
public class ResourceKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String resourceName;
	private final String resourceKind;
	private final String adapterKind;
	/**
	 * Empty until addIdentifier is called; never null.
	 */
	private final List<ResourceIdentifierConfig> identifiers = new ArrayList<ResourceIdentifierConfig>();

	public ResourceKey(String name, String resourceKind, String adapterKind) {
		this.resourceName = name;
		this.resourceKind = resourceKind;
		this.adapterKind = adapterKind;
	}

	public void addIdentifier(ResourceIdentifierConfig identifier) {
		identifiers.add(identifier);
	}

	/**
	 * The identifiers in the order they were added; the live list.
	 */
	public Collection<ResourceIdentifierConfig> getIdentifiers() {
		return identifiers;
	}

	public String getResourceName() {
		return resourceName;
	}

	public String getResourceKind() {
		return resourceKind;
	}

	public String getAdapterKind() {
		return adapterKind;
	}

	@Override
	public String toString() {
		return "[" + adapterKind + ", " + resourceKind + ", " + resourceName + ", " + identifiers + "]";
	}
}
