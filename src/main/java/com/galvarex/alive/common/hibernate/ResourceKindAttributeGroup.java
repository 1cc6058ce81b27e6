/*
 * Forms a tree of attribute groups for a resource kind. Each group points up to its parent and
 * holds sets of its child groups and its attributes, so code can walk down from a top-level group
 * or up from an attribute's group. The instance-related fields and dataType are stored values
 * only; this class neither checks nor applies them. Neither setter on one side of a link updates
 * the other side, so in-memory trees need both the parent reference and the parent's set filled.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * A group of attributes of a resource kind. Groups nest through the parent group; an instanced
 * group stands for several instances, named by a value of the group's data type.
 */
public class ResourceKindAttributeGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    // Fields

     private Integer reskindattrgrpId;
     private String rkattribgroupKey;
     private Integer nameId;
     private Integer type;
     /**
      * Boolean, so it may be null. The inst fields below are plain stored values, and nothing here
      * ties them to this flag or fills them from it.
      */
     private Boolean instanced;
     private Integer instnameId;
     private Integer instLength;
     private Boolean instRequired;
     /**
      * Held as a string; nothing in this class compiles it or tests instance names against it.
      */
     private String instValidationRegExpr;
     private DataType dataType;
     /** The parent group; null for a top-level group. */
     private ResourceKindAttributeGroup resourceKindAttributeGroup;
     /**
      * As in ResourceKindAttribute, resourceKind and adapterKind are separate references, and
      * nothing here checks that they agree.
      */
     private ResourceKind resourceKind;
     private AdapterKind adapterKind;
     /** The attributes stored in this group, read from the database (the inverse side). */
     private Set<ResourceKindAttribute> resourceKindAttributes = new HashSet<ResourceKindAttribute>(0);
     /** The child groups stored under this group, read from the database (the inverse side). */
     private Set<ResourceKindAttributeGroup> resourceKindAttributeGroups = new HashSet<ResourceKindAttributeGroup>(0);

    // Constructors

    /** default constructor */
    public ResourceKindAttributeGroup() {
    }

    // Property accessors

    public Integer getReskindattrgrpId() {
        return this.reskindattrgrpId;
    }

    public void setReskindattrgrpId(Integer reskindattrgrpId) {
        this.reskindattrgrpId = reskindattrgrpId;
    }

    public String getRkattribgroupKey() {
        return this.rkattribgroupKey;
    }

    public void setRkattribgroupKey(String rkattribgroupKey) {
        this.rkattribgroupKey = rkattribgroupKey;
    }

    public Integer getNameId() {
        return this.nameId;
    }

    public void setNameId(Integer nameId) {
        this.nameId = nameId;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getInstanced() {
        return this.instanced;
    }

    public void setInstanced(Boolean instanced) {
        this.instanced = instanced;
    }

    public Integer getInstnameId() {
        return this.instnameId;
    }

    public void setInstnameId(Integer instnameId) {
        this.instnameId = instnameId;
    }

    public Integer getInstLength() {
        return this.instLength;
    }

    public void setInstLength(Integer instLength) {
        this.instLength = instLength;
    }

    public Boolean getInstRequired() {
        return this.instRequired;
    }

    public void setInstRequired(Boolean instRequired) {
        this.instRequired = instRequired;
    }

    public String getInstValidationRegExpr() {
        return this.instValidationRegExpr;
    }

    public void setInstValidationRegExpr(String instValidationRegExpr) {
        this.instValidationRegExpr = instValidationRegExpr;
    }

    public DataType getDataType() {
        return this.dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public ResourceKindAttributeGroup getResourceKindAttributeGroup() {
        return this.resourceKindAttributeGroup;
    }

    /**
     * Setting a parent here does not add this group to the parent's resourceKindAttributeGroups
     * set. Nothing here prevents a cycle either, so a walk up the parents ends only when the chain
     * reaches a null parent.
     */
    public void setResourceKindAttributeGroup(ResourceKindAttributeGroup resourceKindAttributeGroup) {
        this.resourceKindAttributeGroup = resourceKindAttributeGroup;
    }

    public ResourceKind getResourceKind() {
        return this.resourceKind;
    }

    public void setResourceKind(ResourceKind resourceKind) {
        this.resourceKind = resourceKind;
    }

    public AdapterKind getAdapterKind() {
        return this.adapterKind;
    }

    public void setAdapterKind(AdapterKind adapterKind) {
        this.adapterKind = adapterKind;
    }

    public Set<ResourceKindAttribute> getResourceKindAttributes() {
        return this.resourceKindAttributes;
    }

    /**
     * Replaces the set reference. The setters on ResourceKindAttribute and on child groups do not
     * touch these sets, so both sides must be set when building a tree in memory.
     */
    public void setResourceKindAttributes(Set<ResourceKindAttribute> resourceKindAttributes) {
        this.resourceKindAttributes = resourceKindAttributes;
    }

    /**
     * Returns the live set, empty until filled or replaced, so changes made through it show in
     * this object.
     */
    public Set<ResourceKindAttributeGroup> getResourceKindAttributeGroups() {
        return this.resourceKindAttributeGroups;
    }

    public void setResourceKindAttributeGroups(Set<ResourceKindAttributeGroup> resourceKindAttributeGroups) {
        this.resourceKindAttributeGroups = resourceKindAttributeGroups;
    }

}
