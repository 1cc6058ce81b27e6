/*
 * A serializable resource filter that pairs an adapter kind key with a resource kind key; both are
 * fixed at construction and can only be read through getters.
 */
package com.galvarex.alive.common.util.filter;

import java.io.Serializable;

public class ResourceKindFilter implements ResourceFilter, Serializable {

    private static final long serialVersionUID = -9061695080504872785L;
    private String adapterKindKey;
    private String resourceKindKey;

    public ResourceKindFilter(String adapterKindKey, String resourceKindKey) {
	this.adapterKindKey = adapterKindKey;
	this.resourceKindKey = resourceKindKey;
    }

    public String getAdapterKindKey() {
	return adapterKindKey;
    }

    public String getResourceKindKey() {
	return resourceKindKey;
    }
}
