/*
 * Holds one resource's own health entry together with collections of entries for its parent and
 * child resources, and implements Serializable. Each entry is a HealthTreeResourceInfo carrying
 * id, name, named setting id, health value and resource kind details. Every field is final and set
 * only in a constructor. The collections are stored by reference as passed, so changes made
 * through the caller's collections show through.
 */
package com.galvarex.alive.common.util;

import java.io.Serializable;
import java.util.Collection;

public class HealthTreeInfo implements Serializable {

    private static final long serialVersionUID = 329636946437101904L;
    private final HealthTreeResourceInfo selfHelthInfo;
    private final Collection<HealthTreeResourceInfo> parentResourcesHealthInfos;
    private final Collection<HealthTreeResourceInfo> childResourcesHealthInfos;
    
    /**
     * Static nested class, so an entry holds no reference to an enclosing HealthTreeInfo and
     * serializes on its own.
     */
    public static class HealthTreeResourceInfo implements Serializable {

        private static final long serialVersionUID = 1744537516422373555L;
        private final int resId;
        private final String resName;
        /**
         * Boxed, so it may be null, as may resKindType.
         */
        private final Integer namedSettingId;
        private final double healthValue;
        private final int resKindId;
        private final String resKindKey;
        private final Integer resKindType;
        private final String resKindIcon;
        
        /**
         * Performs no validation; null names, keys, icons and boxed ids are stored as given.
         */
        public HealthTreeResourceInfo(int resId, String resName, Integer namedSettingId, double healthValue, int resKindId, String resKindKey, Integer resKindType, String resKindIcon) {
            this.resId = resId;
            this.resName = resName;
            this.namedSettingId = namedSettingId;
            this.healthValue = healthValue;
            this.resKindId = resKindId;
            this.resKindKey = resKindKey;
            this.resKindType = resKindType;
            this.resKindIcon = resKindIcon;
        }

        public int getResId() {
            return resId;
        }

        public String getResName() {
            return resName;
        }

        public double getHealthValue() {
            return healthValue;
        }

        public Integer getNamedSettingId() {
            return namedSettingId;
        }

		public int getResKindId() {
			return resKindId;
		}

		public String getResKindKey() {
			return resKindKey;
		}

		public Integer getResKindType() {
			return resKindType;
		}

		public String getResKindIcon() {
			return resKindIcon;
		}
        
    }

    public HealthTreeInfo(HealthTreeResourceInfo selfHelthInfo, Collection<HealthTreeResourceInfo> parentResourcesHealthInfos, Collection<HealthTreeResourceInfo> childResourcesHealthInfos) {
        this.selfHelthInfo = selfHelthInfo;
        this.parentResourcesHealthInfos = parentResourcesHealthInfos;
        this.childResourcesHealthInfos = childResourcesHealthInfos;
    }

    /**
     * Shallow copy that shares the same self entry and the same parent and child collection
     * objects with the source. A null argument throws NullPointerException.
     */
    public HealthTreeInfo(HealthTreeInfo helthTreeInfo) {
        this(helthTreeInfo.getSelfHelthInfo(), helthTreeInfo.getParentResourcesHealthInfos(), helthTreeInfo.getChildResourcesHealthInfos());
    }
    

    /**
     * Returns the stored collection itself, not a copy, as does the children getter.
     */
    public Collection<HealthTreeResourceInfo> getParentResourcesHealthInfos() {
        return parentResourcesHealthInfos;
    }


    public Collection<HealthTreeResourceInfo> getChildResourcesHealthInfos() {
        return childResourcesHealthInfos;
    }


    public HealthTreeResourceInfo getSelfHelthInfo() {
        return selfHelthInfo;
    }

}
