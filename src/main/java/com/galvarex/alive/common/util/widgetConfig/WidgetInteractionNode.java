/*
 * Ties each ObjectType to one or more NodeRegEx patterns that pull integer IDs out of a text
 * value. NodeRegEx.getMatchToIdMap scans the text, splits each matched string on the pattern's
 * delimiter and parses the part at idIndex after removing quote characters. The result maps each
 * matched string to its ID. One text can match several constants: "/metric_12_34" gives 12 for
 * RESOURCE_KIND_ATTRIBUTE (idIndex 1) and 34 for ATTRKEY (idIndex 2), because the split yields
 * ["/metric", "12", "34"].
 */
package com.galvarex.alive.common.util.widgetConfig;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public enum WidgetInteractionNode {

    COLLECTOR(ObjectType.COLLECTOR, new NodeRegEx[]{ new NodeRegEx("col:\\d+", 1, ":")}),
    /**
     * The lookbehind excludes tags written as By":"tag:7", which RESOURCE_KIND claims instead;
     * there the split on ":" gives [By", "tag, 7"], so idIndex 2 yields 7 once quotes are removed.
     */
    RESOURCE(ObjectType.RESOURCE, new NodeRegEx[]{ new NodeRegEx("adapterInstance:\\d+", 1, ":"), new NodeRegEx("(?<!By\"?:\")tag:\\d+",
            1, ":"), new NodeRegEx("\"resourceId\":\\d+", 1, ":")}), APPLICATION(ObjectType.APPLICATION, new NodeRegEx[]{ new NodeRegEx(
            "bus:\\d+", 1, ":")}), TIER(ObjectType.TIER, new NodeRegEx[]{ new NodeRegEx("tier:\\d+", 1, ":")}), ADAPTER_KIND(
            ObjectType.ADAPTER_KIND, new NodeRegEx[]{ new NodeRegEx("adapterKind:\\d+", 1, ":")}), RESOURCE_KIND(ObjectType.RESOURCE_KIND,
            new NodeRegEx[]{ new NodeRegEx("instanceKind:\\d+", 1, ":"), new NodeRegEx("kind:\\d+", 1, ":"), new NodeRegEx(
                    "\"resourceKindId\":\\d+", 1, ":"), new NodeRegEx("resourceTag_\\d+", 1, "_"), new NodeRegEx("By\"?:\"tag:\\d+\"", 2,
                    ":")}), ATTRIBUTE_PACKAGE(ObjectType.ATTRIBUTE_PACKAGE, new NodeRegEx[]{ new NodeRegEx("attributePackage:\\d+", 1,
            ":")}), MAINTENANCE_SCHEDULE(ObjectType.SCHEDULE, new NodeRegEx[]{ new NodeRegEx("maintenanceSchedule:\\d+", 1, ":")}), RESOURCE_KIND_ATTRIBUTE(
            ObjectType.RKATTRIB, new NodeRegEx[]{ new NodeRegEx("/metric_\\d+_\\d+", 1, "_"), new NodeRegEx("\\|resourceKindAttribute_\\d+"
                    , 1, "_")}), RESOURCE_KIND_ATTRIBUTE_GROUP(ObjectType.RKATTRIB_GROUP, new NodeRegEx[]{ new NodeRegEx(
            "/metricGroup_\\d+", 1, "_"), new NodeRegEx("\\|group_\\d+", 1, "_")}), ATTRKEY(ObjectType.ATTRKEY, new NodeRegEx[]{ new NodeRegEx
            ("/metric_\\d+(?![_\\d])", 1, "_"), new NodeRegEx("/metric_\\d+_\\d+", 2, "_"), new NodeRegEx(
            "\"attributeKeyId\":\"\\d+\"", 1, ":"), new NodeRegEx("\"attr[kK]ey[iI]d\":\"?\\d+\"?", 1, ":")}), SUPER_METRIC(
            ObjectType.SUPERMETRIC, new NodeRegEx[]{ new NodeRegEx("supermetric_\\d+_\\d+", 1, "_")});

    /**
     * Enum constants are single instances shared across the JVM, so the setters on these fields
     * change the mapping for every user of the constant.
     */
    private ObjectType objectType;
    private NodeRegEx[] regExes;
    /**
     * Static so that the nested NodeRegEx class can log parse failures without an enclosing
     * instance.
     */
    private static Logger logger = Logger.getLogger(WidgetInteractionNode.class);

    private WidgetInteractionNode(ObjectType objectType, NodeRegEx[] regExes) {
        this.objectType = objectType;
        this.regExes = regExes;
    }

    public void setObjectType(ObjectType objectType) {
        this.objectType = objectType;
    }

    public ObjectType getObjectType() {
        return this.objectType;
    }

    public NodeRegEx[] getRegExes() {
        return regExes;
    }

    public void setRegExes(NodeRegEx[] regExes) {
        this.regExes = regExes;
    }

    public static class NodeRegEx implements Serializable {

        private static final long serialVersionUID = 5438217026974601494L;
        private Pattern pattern;
        public final int idIndex;
        public final String delimiter;

        /**
         * Rejects a null or empty regex or delimiter and a negative idIndex with an
         * IllegalArgumentException that has no message; a malformed regex fails in Pattern.compile
         * instead.
         */
        public NodeRegEx(String regEx, int idIndex, String delimiter) {
            if ((regEx != null) && !regEx.isEmpty() && (delimiter != null) && !delimiter.isEmpty() && (idIndex >= 0)) {
                this.pattern = Pattern.compile(regEx);
                this.idIndex = idIndex;
                this.delimiter = delimiter;
            } else {
                throw new IllegalArgumentException();
            }
        }

        public Map<String, Integer> getMatchToIdMap(String value) {
            Map<String, Integer> matchToId = new HashMap<String, Integer>();
            Matcher m = this.pattern.matcher(value);
            while (m.find()) {
                String group = m.group();
                // String.split treats the delimiter as a regex and drops trailing empty parts; ":"
                // and "_" match literally.
                String[] parts = group.split(this.delimiter);
                // Matches that split into too few parts are skipped without any log entry.
                if (parts.length > this.idIndex) {
                    String id = parts[idIndex];
                    // Quotes are stripped because some patterns capture the ID with them, e.g.
                    // "42" from "attributeKeyId":"42".
                    id = id.replace("\"", "");
                    id = id.replace("'", "");
                    // Integer.valueOf throws NumberFormatException when the digits exceed int
                    // range, e.g. col:99999999999; that match is logged and left out, and scanning
                    // goes on.
                    try {
                        Integer idValue = Integer.valueOf(id);
                        // A repeated matched string overwrites its earlier entry with the same ID,
                        // so the map holds one entry per distinct match.
                        matchToId.put(group, idValue);
                    } catch (Exception e) {
                        logger.warn("Unable to match WidgetInteractionNode pattern: " + this.pattern + ", group: " + group);
                    }
                }
            }
            // Empty when nothing matches.
            return matchToId;

        }

    }
}
