/*
 * Describes one attribute of a resource kind: its key, a numeric name id, a DataType, a row of
 * Boolean flags and a dashboard order. It links to its ResourceKind and AdapterKind and,
 * optionally, to a ResourceKindAttributeGroup. Attribute entries tie an instance of this class to
 * an AttributePackage. ResourceKindAttributeGroup lists these objects in its
 * resourceKindAttributes set, but only when that set is filled separately.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * An attribute (metric or property) of a resource kind, in a group of that kind or in none.
 */
public class ResourceKindAttribute implements Serializable {

    private static final long serialVersionUID = 1L;

    // Fields

     private Integer rkattribId;
     private String rkattribKey;
     /**
      * Holds a number, not text; LocalizedNameId has a field with the same name and type.
      */
     private Integer nameId;
     private DataType dataType;
     /**
      * Each flag here is a Boolean wrapper and may be null; unboxing an unset flag in a condition
      * throws NullPointerException, so test for null first.
      */
     private Boolean isRate;
     private Boolean defaultMonitored;
     private Boolean isDiscrete;
     private Boolean isImpact;
     private Integer dtType;
     private Boolean isProperty;
     /**
      * Null when unset; nothing here checks for ties or gaps between attributes.
      */
     private Integer dashboardOrder;
     /**
      * Null when the attribute sits in no group. Setting it does not add this object to the
      * group's resourceKindAttributes set, so update both sides when building in memory.
      */
     private ResourceKindAttributeGroup resourceKindAttributeGroup;
     /**
      * resourceKind and adapterKind are held as separate references; nothing here checks that
      * adapterKind matches resourceKind.getAdapterKind().
      */
     private ResourceKind resourceKind;
     private AdapterKind adapterKind;

    // Constructors

    /** default constructor */
    public ResourceKindAttribute() {
    }

    // Property accessors

    public Integer getRkattribId() {
        return this.rkattribId;
    }

    public void setRkattribId(Integer rkattribId) {
        this.rkattribId = rkattribId;
    }

    public String getRkattribKey() {
        return this.rkattribKey;
    }

    public void setRkattribKey(String rkattribKey) {
        this.rkattribKey = rkattribKey;
    }

    public Integer getNameId() {
        return this.nameId;
    }

    public void setNameId(Integer nameId) {
        this.nameId = nameId;
    }

    public DataType getDataType() {
        return this.dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public Boolean getIsRate() {
        return this.isRate;
    }

    public void setIsRate(Boolean isRate) {
        this.isRate = isRate;
    }

    public Boolean getDefaultMonitored() {
        return this.defaultMonitored;
    }

    public void setDefaultMonitored(Boolean defaultMonitored) {
        this.defaultMonitored = defaultMonitored;
    }

    public Boolean getIsDiscrete() {
        return this.isDiscrete;
    }

    public void setIsDiscrete(Boolean isDiscrete) {
        this.isDiscrete = isDiscrete;
    }

    public Boolean getIsImpact() {
        return this.isImpact;
    }

    public void setIsImpact(Boolean isImpact) {
        this.isImpact = isImpact;
    }

    public Integer getDtType() {
        return this.dtType;
    }

    public void setDtType(Integer dtType) {
        this.dtType = dtType;
    }

    public Boolean getIsProperty() {
        return this.isProperty;
    }

    public void setIsProperty(Boolean isProperty) {
        this.isProperty = isProperty;
    }

    public Integer getDashboardOrder() {
        return this.dashboardOrder;
    }

    public void setDashboardOrder(Integer dashboardOrder) {
        this.dashboardOrder = dashboardOrder;
    }

    public ResourceKindAttributeGroup getResourceKindAttributeGroup() {
        return this.resourceKindAttributeGroup;
    }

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

}
