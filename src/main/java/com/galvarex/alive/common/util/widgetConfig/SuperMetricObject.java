/*
 * Serializable holder that passes the object map up to KeyBasedObject and keeps a name, a formula,
 * a description and a map from SMEntry keys to ConfigObject values. The constructor stores every
 * argument as given, and plain setters can replace each one later. SMEntry is a mutable value with
 * a regex, a prefix, an ObjectType and an optional group. No argument is checked for null anywhere
 * in the class.
 */
package com.galvarex.alive.common.util.widgetConfig;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public class SuperMetricObject extends KeyBasedObject implements Serializable {

    /**
     * Fixed so that serialized instances stay readable; changing it makes older streams fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5797723161020441937L;
    private String smName;
    private String smFormula;
    private String smDescription;
    /**
     * SMEntry does not override equals or hashCode, so a lookup in this map finds an entry only
     * when given the very same SMEntry instance used as the key.
     */
    private Map<SMEntry, ConfigObject> configObjectMap;

    public SuperMetricObject(Map<ObjectType, Collection<ConfigObject>> objectMap, String smName, String smFormula,
            String smDescription, Map<SMEntry, ConfigObject> configObjectMap) {
        super(objectMap);
        this.smName = smName;
        this.smFormula = smFormula;
        this.smDescription = smDescription;
        // The caller's map reference is kept as is, so later changes to that map show through this
        // object.
        this.configObjectMap = configObjectMap;
    }

    /**
     * Serializable alongside its outer class, which holds it as map keys, so instances are written
     * out as part of the outer object.
     */
    public static class SMEntry implements Serializable {

        private static final long serialVersionUID = -6755975235874347509L;
        private String regex;
        private String prefix;
        private ObjectType objectType;
        private String group;

        public SMEntry(String regex, String prefix, ObjectType objectType) {
            // The three-argument form delegates here with a null group, so getGroup returns null
            // unless a group is set later.
            this(regex, prefix, objectType, null);
        }

        public SMEntry(String regex, String prefix, ObjectType objectType, String group) {
            this.regex = regex;
            this.prefix = prefix;
            this.objectType = objectType;
            this.group = group;
        }

        public String getRegex() {
            return regex;
        }

        public void setRegex(String regex) {
            this.regex = regex;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public ObjectType getObjectType() {
            return objectType;
        }

        public void setObjectType(ObjectType objectType) {
            this.objectType = objectType;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }
    }

    public String getSmName() {
        return smName;
    }

    public void setSmName(String smName) {
        this.smName = smName;
    }

    public String getSmFormula() {
        return smFormula;
    }

    public void setSmFormula(String smFormula) {
        this.smFormula = smFormula;
    }

    public String getSmDescription() {
        return smDescription;
    }

    public void setSmDescription(String smDescription) {
        this.smDescription = smDescription;
    }

    public Map<SMEntry, ConfigObject> getConfigObjectMap() {
        // Hands out the stored map itself, so callers that modify it change this object's state.
        return configObjectMap;
    }

    public void setConfigObjectMap(Map<SMEntry, ConfigObject> configObjectMap) {
        this.configObjectMap = configObjectMap;
    }
}
