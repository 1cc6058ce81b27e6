package com.vmware.vcops.alerts.badges;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Represent a set of badges and flags (enabled/disabled) which determine if alerts have to be generated in case badge crossed over a certain threshold.
 * 
 */
public final class AlertGenerationSettings implements Serializable {

    private static final long serialVersionUID = 4289192352366788354L;

    /**
     * The arrays are indexed by Badge.index(), not by ordinal. With 13 badges the highest index is
     * 13, so the +1 gives 14 slots, and index 7 is never used. Slots of badges outside
     * BADGES_ONWHICH_ALERTS_ARE_GEN stay false.
     */
    private final boolean[] enabledArray = new boolean[Badge.values().length + 1];
    private final boolean[] vmEnabledArray;
    private final boolean[] groupEnabledArray;

    public static final Set<Badge> BADGES_ONWHICH_ALERTS_ARE_GEN;

    /**
     * A set of badges on which alerts are generated.
     */
    static {
        // HEALTH, RISK and EFFICIENCY are left out: the getters report them as disabled and the
        // setters reject them.
        BADGES_ONWHICH_ALERTS_ARE_GEN = Collections.unmodifiableSet(EnumSet.of(Badge.WORKLOAD, Badge.ANOMALY, Badge.TIME_REMAINING,
                Badge.CAPACITY_REMAINING, Badge.STRESS, Badge.WASTE, Badge.DENSITY, Badge.FAULT, Badge.CRITICAL_STANDARDS,
                Badge.IMPORTANT_STANDARDS));
    };

    /**
     * Parameterized Constructor Constructs group-wise, vm-wise and object-wise map Validate that settings correspond to subscribed Badges
     * 
     * @param enabledMap
     *            which determines if alerts to be generated or not in case badge crossed over a certain threshold.
     * @param vmEnabledMap
     *            same flags for virtual machines.
     * @param groupEnabledMap
     *            same flags for groups.
     */
    public AlertGenerationSettings(Map<Badge, Boolean> enabledMap, Map<Badge, Boolean> vmEnabledMap, Map<Badge, Boolean> groupEnabledMap) {
        // Defaults are set first. The maps then override only the badges they contain, so absent
        // badges keep their defaults.
        this();

        Validate.notNull(enabledMap, "map cannot be null");
        for (Map.Entry<Badge, Boolean> e : enabledMap.entrySet()) {
            // A null Boolean counts as false. A key outside BADGES_ONWHICH_ALERTS_ARE_GEN throws
            // IllegalArgumentException and aborts construction.
            setEnabled(e.getKey(), BooleanUtils.toBoolean(e.getValue()));
        }

        // Only enabledMap is validated; a null vmEnabledMap or groupEnabledMap ends in a
        // NullPointerException here.
        for (Map.Entry<Badge, Boolean> e : vmEnabledMap.entrySet()) {
            setEnabledForVm(e.getKey(), BooleanUtils.toBoolean(e.getValue()));
        }

        for (Map.Entry<Badge, Boolean> e : groupEnabledMap.entrySet()) {
            setEnabledForGroup(e.getKey(), BooleanUtils.toBoolean(e.getValue()));
        }
    }

    /**
     * By default enable all the Badges in BADGES_ONWHICH_ALERTS_ARE_GEN except WASTE and DENSITY.
     * 
     */
    public AlertGenerationSettings() {

        for (Badge b : BADGES_ONWHICH_ALERTS_ARE_GEN) {
            boolean enabled = true;
            if ((b == Badge.WASTE) || (b == Badge.DENSITY)) {
                enabled = false;
            }
            enabledArray[b.index()] = enabled;
        }

        // enabledArray is allocated at its declaration and the other two finals here. All three
        // get the same defaults.
        vmEnabledArray = new boolean[Badge.values().length + 1];
        for (Badge b : BADGES_ONWHICH_ALERTS_ARE_GEN) {
            boolean enabled = true;
            if ((b == Badge.WASTE) || (b == Badge.DENSITY)) {
                enabled = false;
            }
            vmEnabledArray[b.index()] = enabled;
        }

        groupEnabledArray = new boolean[Badge.values().length + 1];
        for (Badge b : BADGES_ONWHICH_ALERTS_ARE_GEN) {
            boolean enabled = true;
            if ((b == Badge.WASTE) || (b == Badge.DENSITY)) {
                enabled = false;
            }
            groupEnabledArray[b.index()] = enabled;
        }
    }

    /**
     * 
     * @param badge
     *            for which object-wise flag is asked.
     * @return flag associated with badge.
     */
    public boolean isEnabled(Badge badge) {
        // Unlike the setters, a null or unsupported badge yields false instead of throwing.
        if ((badge == null) || !BADGES_ONWHICH_ALERTS_ARE_GEN.contains(badge)) {
            return false;
        }

        return enabledArray[badge.index()];
    }

    /**
     * 
     * @param badge
     *            for which VM-wise flag is asked.
     * @return flag associated with badge.
     */
    public boolean isEnabledForVm(Badge badge) {
        if ((badge == null) || !BADGES_ONWHICH_ALERTS_ARE_GEN.contains(badge)) {
            return false;
        }

        return vmEnabledArray[badge.index()];
    }

    /**
     * 
     * @param badge
     *            for which flag is asked
     * @param resourceKind
     *            type of object
     * @param resourceKindType
     *            type of object
     * @return true if alerts are enabled
     */
    public boolean isEnabled(Badge badge, String resourceKind, Integer resourceKindType) {

        // resource kind type 8 denotes a group
        if ((resourceKindType != null) && (resourceKindType.intValue() == 8)) {
            // The group type is checked before the name, so a group kind named VirtualMachine
            // still uses the group flag. The name test ignores case, and a null resourceKind falls
            // through to the object-wise flag.
            return isEnabledForGroup(badge);
        } else if ("VirtualMachine".equalsIgnoreCase(resourceKind)) {
            return isEnabledForVm(badge);
        } else {
            return isEnabled(badge);

        }

    }

    /**
     * 
     * @param badge
     *            for which group-wise flag is asked.
     * @return flag associated with badge.
     */
    public boolean isEnabledForGroup(Badge badge) {
        if ((badge == null) || !BADGES_ONWHICH_ALERTS_ARE_GEN.contains(badge)) {
            return false;
        }

        return groupEnabledArray[badge.index()];
    }

    /**
     * 
     * @param b
     *            is badge and enabled its object-wise enabled settings for alert generation
     */
    public void setEnabled(Badge b, boolean enabled) {
        // The setters throw for null or unsupported badges, so only supported slots are ever
        // written.
        Validate.notNull(b, "Badge cannot be null!");
        if (!BADGES_ONWHICH_ALERTS_ARE_GEN.contains(b)) {
            throw new IllegalArgumentException("Badge :" + b + " is not supported by this API");
        }
        enabledArray[b.index()] = enabled;
    }

    /**
     * 
     * @param b
     *            is VM badge and enabled its VM-wise enabled settings for alert generation
     */
    public void setEnabledForVm(Badge b, boolean enabled) {
        Validate.notNull(b, "Badge cannot be null!");
        if (!BADGES_ONWHICH_ALERTS_ARE_GEN.contains(b)) {
            throw new IllegalArgumentException("VM Badge :" + b + " is not supported by this API");
        }
        vmEnabledArray[b.index()] = enabled;
    }

    /**
     * 
     * @param b
     *            is group badge and enabled its group-wise enabled settings for alert generation
     */
    public void setEnabledForGroup(Badge b, boolean enabled) {
        Validate.notNull(b, "Badge cannot be null!");
        if (!BADGES_ONWHICH_ALERTS_ARE_GEN.contains(b)) {
            throw new IllegalArgumentException("Group Badge :" + b + " is not supported by this API");
        }
        groupEnabledArray[b.index()] = enabled;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AlertGenerationSettings) {
            AlertGenerationSettings that = (AlertGenerationSettings) obj;
            // Whole arrays are compared. Unused slots are always false, so this agrees with
            // hashCode, which reads only supported badges.
            return Arrays.equals(this.enabledArray, that.enabledArray) && Arrays.equals(this.vmEnabledArray, that.vmEnabledArray)
                    && Arrays.equals(this.groupEnabledArray, that.groupEnabledArray);
        }
        return false;
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder();
        // The set is constant, so this adds the same value to every hash.
        builder.append(BADGES_ONWHICH_ALERTS_ARE_GEN);
        for (Badge b : AlertGenerationSettings.BADGES_ONWHICH_ALERTS_ARE_GEN) {
            builder.append(isEnabled(b));
            builder.append(isEnabledForVm(b));
            builder.append(isEnabledForGroup(b));
        }

        return builder.toHashCode();
    }

}
