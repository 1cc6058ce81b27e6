/*
 * Serves as a value key: equals and hashCode compare the three ids by value, so two keys built
 * separately with the same ids match each other in hash-based collections.
 */
package com.galvarex.alive.common.hibernate;

import java.io.Serializable;

/**
 * The composite key of LocalizedName: name id, language id and adapter kind id.
 */
public class LocalizedNameId implements Serializable {

    private static final long serialVersionUID = 1L;

    // Fields

     private Integer nameId;
     private Integer langId;
     private Integer adapterKindId;

    // Constructors

    /** default constructor */
    public LocalizedNameId() {
    }

    // Property accessors

    public Integer getNameId() {
        return this.nameId;
    }

    public void setNameId(Integer nameId) {
        this.nameId = nameId;
    }

    public Integer getLangId() {
        return this.langId;
    }

    public void setLangId(Integer langId) {
        this.langId = langId;
    }

    public Integer getAdapterKindId() {
        return this.adapterKindId;
    }

    public void setAdapterKindId(Integer adapterKindId) {
        this.adapterKindId = adapterKindId;
    }

    /**
     * Compares field by field through the helper, so two null ids count as equal. The instanceof
     * test returns false for null and for any other type.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LocalizedNameId)) {
            return false;
        }
        LocalizedNameId castOther = (LocalizedNameId) other;
        return equal(nameId, castOther.getNameId()) && equal(langId, castOther.getLangId())
                && equal(adapterKindId, castOther.getAdapterKindId());
    }

    /**
     * Folds the three ids from a seed of 17 with multiplier 37, and a null id counts as 0. For
     * example, ids 1, 2 and 3 give ((17*37+1)*37+2)*37+3 = 862547, and three nulls give 861101.
     * The result stays consistent with equals.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + (nameId == null ? 0 : nameId.hashCode());
        result = 37 * result + (langId == null ? 0 : langId.hashCode());
        result = 37 * result + (adapterKindId == null ? 0 : adapterKindId.hashCode());
        return result;
    }

    /**
     * Null-safe comparison: two nulls are equal, and a single null equals nothing.
     */
    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

}
