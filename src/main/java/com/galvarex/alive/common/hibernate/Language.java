/*
 * Holds a language's generated id, its code and a description. LocalizedName refers to it, and
 * LocalizedNameId keeps the same kind of number in its langId field.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * A language of localized names, found by its code.
 */
public class Language implements Serializable {

    private static final long serialVersionUID = 1L;

    // Fields

     private Integer langId;
     /**
      * Nothing in this class checks the format of the code or that it is unique.
      */
     private String langCode;
     private String description;

    // Constructors

    /** default constructor */
    public Language() {
    }

    // Property accessors

    public Integer getLangId() {
        return this.langId;
    }

    public void setLangId(Integer langId) {
        this.langId = langId;
    }

    public String getLangCode() {
        return this.langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
