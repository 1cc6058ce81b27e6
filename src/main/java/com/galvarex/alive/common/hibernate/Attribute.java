/*
 * Joins one ResourceKindAttribute to one AttributePackage and stores values for that pairing: the
 * monitored flag, the isImpact flag and the dtType number. The package has no collection of these
 * entries, so each entry reaches its package only through the attributePackage field here.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * The entry of a resource kind attribute in an attribute package.
 */
public class Attribute implements Serializable {

    private static final long serialVersionUID = 1L;

    // Fields

     private Integer attribId;
     private ResourceKindAttribute resourceKindAttribute;
     private AttributePackage attributePackage;
     /**
      * Boolean wrappers, so monitored and isImpact each hold TRUE, FALSE or null when unset;
      * unboxing a null one in a condition throws NullPointerException.
      */
     private Boolean monitored;
     /**
      * isImpact and dtType share names and types with fields of ResourceKindAttribute, but the
      * values are kept separately, and nothing in this class copies them from the linked
      * attribute.
      */
     private Boolean isImpact;
     private Integer dtType;

    // Constructors

    /** default constructor */
    public Attribute() {
    }

    // Property accessors

    public Integer getAttribId() {
        return this.attribId;
    }

    public void setAttribId(Integer attribId) {
        this.attribId = attribId;
    }

    public ResourceKindAttribute getResourceKindAttribute() {
        return this.resourceKindAttribute;
    }

    public void setResourceKindAttribute(ResourceKindAttribute resourceKindAttribute) {
        this.resourceKindAttribute = resourceKindAttribute;
    }

    public AttributePackage getAttributePackage() {
        return this.attributePackage;
    }

    public void setAttributePackage(AttributePackage attributePackage) {
        this.attributePackage = attributePackage;
    }

    public Boolean getMonitored() {
        return this.monitored;
    }

    public void setMonitored(Boolean monitored) {
        this.monitored = monitored;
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

}
