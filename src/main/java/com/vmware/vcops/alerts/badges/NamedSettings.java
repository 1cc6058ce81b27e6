package com.vmware.vcops.alerts.badges;

import com.vmware.vcops.common.CiqNamedSettings;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Data object for holding badge threshold settings for general usage in product.
 */
public final class NamedSettings implements Serializable {

    private static final long serialVersionUID = 4633229859111944255L;
    private String name;
    private Integer id;
    private String description;
    /**
     * Only priority is volatile; writes to the other fields carry no cross-thread visibility
     * guarantee.
     */
    private volatile int priority;
    private AlertGenerationSettings alertGenerationSettings;
    // those fields contain settings for the infrastructure object (host)
    private BadgeThresholdSettings infrastructureBadgeThresholdSettings;
    // those fields contain settings for the VM object
    private BadgeThresholdSettings vmBadgeThresholdSettings;
    // those fields contain settings for the Group object
    private BadgeThresholdSettings groupBadgeThresholdSettings;
    // Capacity/Cost settings
    private CiqNamedSettings ciqSettings;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /*
     * Not a direct setter for the groupId list. It adds data.
     */
    public void addGroupIds(Collection<Integer> ids) {
        if (groupIds == null) {
            groupIds = new HashSet<Integer>();
        }
        groupIds.addAll(ids);
    }

    /**
     * A null id is stored as an element, yet hasGroupId(null) still returns false.
     */
    public void addGroupId(Integer id) {
        addGroupIds(Collections.singletonList(id));
    }

    public void removeGroupId(Integer id) {
        if (groupIds != null && id != null) {
            groupIds.remove(id);
        }
    }

    /**
     * Returns the live internal set, so changes made through it alter this object. Before any add,
     * the result is an immutable empty set that rejects additions.
     */
    public Set<Integer> getGroupIds() {
        return groupIds != null ? groupIds : Collections.<Integer> emptySet();
    }

    public boolean hasGroupId(Integer id) {
        if (groupIds == null || id == null) {
            return false;
        }
        return groupIds.contains(id);
    }

    /**
     * @param alertGenerationSettings The alertGenerationSettings to set.
     */
    public void setAlertGenerationSettings(AlertGenerationSettings alertGenerationSettings) {
        this.alertGenerationSettings = alertGenerationSettings;
    }

    /**
     * @return Returns the alertGenerationSettings.
     */
    public AlertGenerationSettings getAlertGenerationSettings() {
        return alertGenerationSettings;
    }

    /**
     * Sets the badgeThresholdSettings for host object type.
     */
    public void setBadgeThresholdSettings(BadgeThresholdSettings s) {
        // This field holds the host (infrastructure) settings despite the generic method name.
        this.infrastructureBadgeThresholdSettings = s;
    }
    public BadgeThresholdSettings getBadgeThresholdSettings() {
        return infrastructureBadgeThresholdSettings;
    }

    /**
     * Sets the badgeThresholdSettings for virtual machines types.
     */
    public void setVmBadgeThresholdSettings(BadgeThresholdSettings vmBadgeThresholdSettings) {
        this.vmBadgeThresholdSettings = vmBadgeThresholdSettings;
    }

    public BadgeThresholdSettings getVmBadgeThresholdSettings() {
        return vmBadgeThresholdSettings;
    }

    public void setGroupBadgeThresholdSettings(BadgeThresholdSettings groupBadgeThresholdSettings) {
        this.groupBadgeThresholdSettings = groupBadgeThresholdSettings;
    }

    public BadgeThresholdSettings getGroupBadgeThresholdSettings() {
        return groupBadgeThresholdSettings;
    }

    /**
     * @param ciqSettings The CiqSettings to set.
     */
    public void setCiqNamedSettings(CiqNamedSettings ciqSettings) {
        this.ciqSettings = ciqSettings;
    }

    /**
     * @return Returns the CiqSettings.
     */
    public CiqNamedSettings getCiqNamedSettings() {
        // Lazily creates a default instance, so this getter never returns null but does change
        // state.
        if (ciqSettings == null) {
            ciqSettings = new CiqNamedSettings();
        }
        return ciqSettings;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    public boolean isGlobal() {
        return global;
    }

    /**
     * The field is declared last but is still initialized before any constructor body runs.
     */
    private boolean global = false;
    private Set<Integer> groupIds;
}
