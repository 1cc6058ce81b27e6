/*
 * Lists badge types, each with a display name, a metric key taken from VMConstants.BadgeMetricEnum
 * and a fixed index. A static block builds a lookup from metric key to badge, adds
 * TIME_REMAINING_STANDARD's key as a second key for TIME_REMAINING, and fixes the set of child
 * badges and their metric keys. AlertGenerationSettings sizes its flag arrays to values().length +
 * 1 and addresses them with index(), so every index must stay below that length.
 */
package com.vmware.vcops.alerts.badges;

import com.galvarex.alive.common.dataobject.vm.VMConstants;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Represents Badge types for an object in vCOPS.
 * 
 * 
 */
public enum Badge {

    /**
     * Indices do not follow declaration order and skip 7; with 13 constants the highest index, 13,
     * still fits the 14-slot flag arrays.
     */
    HEALTH("health", VMConstants.BadgeMetricEnum.HEALTH.metricKey, 0), FAULT("fault", VMConstants.BadgeMetricEnum.FAULT.metricKey, 1), RISK(
            "risk", VMConstants.BadgeMetricEnum.RISK.metricKey, 2), EFFICIENCY("efficiency", VMConstants.BadgeMetricEnum.EFFICIENCY.metricKey,
            3), CRITICAL_STANDARDS("criticalStandards", VMConstants.BadgeMetricEnum.CRITICAL_STANDARDS.metricKey, 12), IMPORTANT_STANDARDS(
            "importantStandards", VMConstants.BadgeMetricEnum.IMPORTANT_STANDARDS.metricKey, 13), WORKLOAD("workload",
            VMConstants.BadgeMetricEnum.WORKLOAD.metricKey, 4), ANOMALY("anomalies", VMConstants.BadgeMetricEnum.ANOMALY.metricKey, 5), TIME_REMAINING(
            "timeRemaining", VMConstants.BadgeMetricEnum.TIME_REMAINING_CAPIQ.metricKey, 6), CAPACITY_REMAINING("capacityRemaining",
            VMConstants.BadgeMetricEnum.CAPACITY_REMAINING.metricKey, 8), STRESS("stress", VMConstants.BadgeMetricEnum.STRESS.metricKey, 9), WASTE(
            "waste", VMConstants.BadgeMetricEnum.WASTE.metricKey, 10), DENSITY("density", VMConstants.BadgeMetricEnum.DENSITY.metricKey, 11);

    private final String name;
    private final String metricKey;
    private final int index;
    private static final Map<String, Badge> METRIC_ENUM_MAP;
    public static final Set<String> CHILD_BADGE_METRIC_KEYS;
    public static final Set<Badge> CHILD_BADGES;

    static {
        // HEALTH, FAULT, RISK and EFFICIENCY are left out of the child set.
        CHILD_BADGES = Collections.unmodifiableSet(EnumSet.of(WORKLOAD, ANOMALY, TIME_REMAINING, CAPACITY_REMAINING, STRESS, WASTE,
                DENSITY, CRITICAL_STANDARDS, IMPORTANT_STANDARDS));
        // The capacity hint leaves room for one entry per badge plus the added TIME_REMAINING key.
        METRIC_ENUM_MAP = new HashMap<String, Badge>(values().length + 1);
        for (Badge badge : Badge.values()) {
            // Should two badges share a metric key, the one declared later wins.
            METRIC_ENUM_MAP.put(badge.metricKey, badge);
        }

        // Added after the loop, so if this key equals a badge's own key, TIME_REMAINING replaces
        // that badge.
        METRIC_ENUM_MAP.put(VMConstants.BadgeMetricEnum.TIME_REMAINING_STANDARD.metricKey, Badge.TIME_REMAINING);
        Set<String> keys = new HashSet<String>();
        for (Badge child : CHILD_BADGES) {
            keys.add(child.metricKey);
        }
        // Only the unmodifiable view is published; the backing set is not reachable elsewhere.
        CHILD_BADGE_METRIC_KEYS = Collections.unmodifiableSet(keys);
    }

    /**
     * Badge constructor.
     * 
     * @param name
     *            Generic name of a Badge.
     * @param metricKey
     *            metric key of the badge.
     * @param index
     *            position of the badge in per-badge flag arrays.
     */
    Badge(String name, String metricKey, int index) {
        this.name = name;
        this.metricKey = metricKey;
        this.index = index;
    }

    /**
     * 
     * @param metricKey
     *            For identified the corresponding badge
     * @return Badge for the metricKey.
     */
    public static Badge fromMetricKey(String metricKey) {
        // Returns null for a key that no badge or alias maps to.
        return METRIC_ENUM_MAP.get(metricKey);
    }

    /**
     * 
     * @return Returns a copy of the metricKeys mapped to badges.
     */
    public static Set<String> metricKeys() {
        // A copy, because the lookup map is mutable and private; callers may change the result
        // freely.
        return new HashSet<String>(METRIC_ENUM_MAP.keySet());
    }

    public String getName() {
        return name;
    }

    public String getMetricKey() {
        return metricKey;
    }

    public int index() {
        return index;
    }
}
