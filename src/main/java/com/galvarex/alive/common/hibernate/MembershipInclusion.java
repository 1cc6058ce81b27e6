/*
 * Serializable bean recording, for one resource id, a referenced resource id and an include flag;
 * GroupDAO.loadMembershipInclusion reads these rows by resourceId and
 * GroupDAO.removeMembershipDefinition deletes them by resource_id.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

public class MembershipInclusion implements Serializable {

    // Fields    

     private int resourceId;
     private int referencedResourceId;
     /**
      * Boxed Boolean, so the flag can be null as well as true or false, while both ids are
      * primitive ints that read 0 until set.
      */
     private Boolean isInclude;

    // Constructors

    /** default constructor */
    public MembershipInclusion() {
    }
    
    
   
    /** full constructor */
    public MembershipInclusion(int resourceId, int referencedResourceId, Boolean isInclude) {
        this.resourceId = resourceId;
        this.referencedResourceId = referencedResourceId;
        this.isInclude = isInclude;
    }
   
    // Property accessors

   
    public int getResourceId() {
        return this.resourceId;
    }
    
    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

   
    public int getReferencedResourceId() {
        return this.referencedResourceId;
    }
    
    public void setReferencedResourceId(int referencedResourceId) {
        this.referencedResourceId = referencedResourceId;
    }
    
    public Boolean getIsInclude() {
		return isInclude;
	}

	public void setIsInclude(Boolean isInclude) {
		this.isInclude = isInclude;
	}

}
