/*
 * Builds a serializable snapshot of a persisted resource: its id, type, kind id and kind type, a
 * key made of name, kind key and adapter key plus identifiers, and the ids of its parents.
 * constructResourceInfo checks the resource, its kind and the kind's adapter kind in that order
 * and throws on the first null, then fills the key's identifiers before creating the object and
 * adding parents.
 */
package com.galvarex.alive.common.hibernate.util;

import com.galvarex.alive.common.adapter3.ResourceKey;
import com.galvarex.alive.common.adapter3.config.ResourceIdentifierConfig;
import com.galvarex.alive.common.hibernate.AdapterKind;
import com.galvarex.alive.common.hibernate.AdapterResourceMap;
import com.galvarex.alive.common.hibernate.Resource;
import com.galvarex.alive.common.hibernate.ResourceIdentifier;
import com.galvarex.alive.common.hibernate.ResourceKind;
import com.galvarex.alive.common.hibernate.ResourceKindIdent;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class ResourceInfo implements Serializable {
	private static final long serialVersionUID = -5940008337272320247L;
	public final Integer resourceId;
    public final ResourceKey resourceKey;
    public final Integer type;
    public final int resKindId;
    public final Integer resKindType;
    /**
     * Starts empty and grows only through addParent; the reference is final but the set stays
     * mutable, and a repeated parent id is kept once.
     */
    public final Set<Integer> parents = new HashSet<Integer>();
        
    public ResourceInfo(Integer resourceId, Integer type, int reskndId, Integer reskndtype, ResourceKey resourceKey)
    {
        this.resourceId = resourceId;
        this.type = type;
        this.resKindId = reskndId;
        this.resKindType = reskndtype;
        this.resourceKey = resourceKey;
    }
    
    public void addParent(Integer resourceId) {
    	this.parents.add(resourceId);
    }
    
	/**
	 * Encapsulate the Resource information into ResourceInfo object
	 * @param resource
	 * @return
	 */
	public static ResourceInfo constructResourceInfo(Resource resource) { 
		ResourceKey resourceKey = null;
		if (resource == null) {
			throw new RuntimeException("Resource is null");
		}		
		ResourceKind resourceKind = resource.getResourceKind();
		if (resourceKind == null) {
			throw new RuntimeException("ResourceKind is null");
		}
		AdapterKind adapterKind = resourceKind.getAdapterKind();
		if (adapterKind == null) {
			throw new RuntimeException("AdapterKind is null");
		}
		String name = resource.getName();
		String reskndKey = resourceKind.getReskndKey(); 
		String adapterKey = adapterKind.getAdapterKey(); 
		resourceKey = new ResourceKey(name, reskndKey, adapterKey);
		Set<ResourceIdentifier> resourceIdentifiers = resource.getResourceIdentifiers();
		// Each identifier pairs its string value with the key and type of its kind identifier, so
		// the key carries every stored identifier of the resource.
		for (ResourceIdentifier ri: resourceIdentifiers) {
			ResourceKindIdent reskndIdentifier = ri.getResourceKindIdent();
			resourceKey.addIdentifier(new ResourceIdentifierConfig(reskndIdentifier.getRkidentKey(), ri.getStringval(), reskndIdentifier.getType()));
		}
		// The kind id and kind type come from the same kind already checked non-null above.
		ResourceInfo result = new ResourceInfo(resource.getResourceId(), resource.getType(), resource.getResourceKind().getReskndId(), resource.getResourceKind().getType(), resourceKey); 
		Set<AdapterResourceMap> adapterResourceMaps = resource.getAdapterResourceMapsForChildId();
		// A null map leaves the parent set empty rather than failing.
		if (adapterResourceMaps != null) {
			for (AdapterResourceMap arMap: adapterResourceMaps) {
				// Each map where this resource is the child contributes that map's parent id.
				result.addParent(arMap.getResourceByParentId().getResourceId());
			}
		}
		return result;
	}
}
