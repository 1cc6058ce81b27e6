/*
 * Holds one pair of texts, name and longname, under a composite LocalizedNameId key. The key
 * repeats the ids of the language and adapter kind that are also referenced here as objects, and
 * nothing in this class keeps the two in step.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * The short and long text of a name id in one language, for one adapter kind.
 */
public class LocalizedName implements Serializable {

    private static final long serialVersionUID = 1L;

    // Fields

     private LocalizedNameId id;
     /**
      * Setting language or adapterKind does not update langId or adapterKindId inside the key, so
      * change both together when building a new name.
      */
     private Language language;
     private AdapterKind adapterKind;
     private String name;
     private String longname;

    // Constructors

    /** default constructor */
    public LocalizedName() {
    }

    // Property accessors

    public LocalizedNameId getId() {
        return this.id;
    }

    public void setId(LocalizedNameId id) {
        this.id = id;
    }

    public Language getLanguage() {
        return this.language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public AdapterKind getAdapterKind() {
        return this.adapterKind;
    }

    public void setAdapterKind(AdapterKind adapterKind) {
        this.adapterKind = adapterKind;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLongname() {
        return this.longname;
    }

    public void setLongname(String longname) {
        this.longname = longname;
    }

}
