/*
 * A serializable resource filter that pairs an adapter kind key with a resource kind type number,
 * which is boxed and so may be null; both are fixed at construction.
 */
package com.galvarex.alive.common.util.filter;

import java.io.Serializable;

public class ResourceKindTypeFilter implements ResourceFilter, Serializable {

    private static final long serialVersionUID = 5123311922535111224L;
    private String adapterKindKey;
    private Integer resourceKindType;

    public ResourceKindTypeFilter(String adapterKindKey,
	    Integer resourceKindType) {
	this.adapterKindKey = adapterKindKey;
	this.resourceKindType = resourceKindType;
    }

    public String getAdapterKindKey() {
	return adapterKindKey;
    }

    public Integer getResourceKindType() {
	return resourceKindType;
    }
}
