package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * A data type that attributes and instance names take, looked up by name.
 */
public class DataType implements Serializable {

    private static final long serialVersionUID = 1L;

    // Fields

     private Integer datatypeId;
     private String name;

    // Constructors

    /** default constructor */
    public DataType() {
    }

    // Property accessors

    public Integer getDatatypeId() {
        return this.datatypeId;
    }

    public void setDatatypeId(Integer datatypeId) {
        this.datatypeId = datatypeId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
