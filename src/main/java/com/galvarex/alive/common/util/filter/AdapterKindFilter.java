/*
 * A serializable resource filter that selects by adapter kind key alone; the key is fixed at
 * construction, and no setter can change it.
 */
package com.galvarex.alive.common.util.filter;

import java.io.Serializable;

public class AdapterKindFilter implements ResourceFilter, Serializable {

    private static final long serialVersionUID = 6162538031339008978L;
    private String adapterKindKey;

    public AdapterKindFilter(String adapterKindKey) {
	this.adapterKindKey = adapterKindKey;
    }

    public String getAdapterKindKey() {
	return adapterKindKey;
    }
}
