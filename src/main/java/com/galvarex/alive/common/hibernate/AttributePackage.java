/*
 * Names a set of Attribute entries that belong to one ResourceKind and share one interval value.
 * Each Attribute points back here through its attributePackage field, and this class holds no
 * collection of them.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * A named package of attributes of a resource kind, collected at the given monitoring interval
 * (minutes).
 */
public class AttributePackage implements Serializable {

    private static final long serialVersionUID = 1L;

    // Fields

     private Integer attrpkgId;
     private String name;
     /**
      * Integer, so it may be null when unset; nothing here checks that it is positive or non-zero.
      */
     private Integer monitoringInterval;
     private ResourceKind resourceKind;

    // Constructors

    /** default constructor */
    public AttributePackage() {
    }

    // Property accessors

    public Integer getAttrpkgId() {
        return this.attrpkgId;
    }

    public void setAttrpkgId(Integer attrpkgId) {
        this.attrpkgId = attrpkgId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getMonitoringInterval() {
        return this.monitoringInterval;
    }

    public void setMonitoringInterval(Integer monitoringInterval) {
        this.monitoringInterval = monitoringInterval;
    }

    public ResourceKind getResourceKind() {
        return this.resourceKind;
    }

    public void setResourceKind(ResourceKind resourceKind) {
        this.resourceKind = resourceKind;
    }

}
