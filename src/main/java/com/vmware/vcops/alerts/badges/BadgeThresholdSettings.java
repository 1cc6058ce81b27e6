/*
 * Keeps, per badge, the warning, immediate and critical thresholds, each with a disabled flag, and
 * maps badge states to scores. Thresholds enter only through setValuesOfBadge. It checks their
 * order against the badge's direction: ZERO_IS_BETTER badges must rise toward critical and all
 * others must fall. It then stores an immutable Values in an EnumMap keyed by badge. Readers fetch
 * Values by badge or metric key and pick one level with a Criticality, while BadgeState.getScore
 * uses the same two badge sets to turn a state into a 0 to 100 score.
 */
package com.vmware.vcops.alerts.badges;

import java.io.Serializable;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * These settings contain badge threshold for determine r/y/g badge status
 * based on global settings.
 */
public final class BadgeThresholdSettings implements Serializable {
	private static final Log logger = LogFactory.getLog(BadgeThresholdSettings.class);
	private static final long serialVersionUID = 4900384692939804076L;
	/**
	 * Holds one Values per badge; a later setValuesOfBadge for the same badge replaces the earlier
	 * entry, and iteration follows Badge declaration order.
	 */
	private final Map<Badge, Values> vMap = new EnumMap<Badge, Values>(Badge.class);
	private final SettingsType settingsType;

	/** Indicates what is the level for warning/immediate/critical alerts */
	public enum Criticality {
		WARNING("warning"), IMMEDIATE("immediate"), CRITICAL("critical");
		private final String name;

		private Criticality(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/** This type indicates the type of settings we deal with */
	public enum SettingsType {
		VM, GROUP, DEFAULT
	}

	/**
	 * Lists badges whose good end is high: their thresholds must fall from warning to critical,
	 * and BadgeState scores run from 100 at NORMAL down to 0 at CRITICAL. ZERO_IS_BETTER is the
	 * mirror image, and the two sets share no badge. A badge in neither set is validated like
	 * ZERO_IS_WORSE but makes BadgeState.getScore throw.
	 */
	public static final Set<Badge> ZERO_IS_WORSE = Collections.unmodifiableSet(
			EnumSet.of(Badge.HEALTH, Badge.TIME_REMAINING, Badge.CAPACITY_REMAINING, Badge.EFFICIENCY, Badge.DENSITY, Badge.CRITICAL_STANDARDS, Badge.IMPORTANT_STANDARDS));
	public static final Set<Badge> ZERO_IS_BETTER = Collections
			.unmodifiableSet(EnumSet.of(Badge.WORKLOAD, Badge.FAULT, Badge.ANOMALY, Badge.RISK, Badge.STRESS, Badge.WASTE));

	/**
	 * Non-static inner class, so each instance holds a reference to its enclosing settings and is
	 * serialized together with it. The constructor is private and only setValuesOfBadge calls it,
	 * so every stored instance has passed the ordering check.
	 */
	public final class Values implements Serializable {
		private static final long serialVersionUID = -1823128409496019260L;
		private final Badge badge;
		private final int valueForCritical;
		private final boolean disabledValueForCritical;
		private final int valueForImmediate;
		private final boolean disabledValueForImmediate;
		private final int valueForWarning;
		private final boolean disabledValueForWarning;

		private Values(Badge badge, int valueForCritical, boolean disabledValueForCritical,
				int valueForImmediate, boolean disabledValueForImmediate, int valueForWarning, boolean disabledValueForWarning) {
			this.badge = badge;
			this.valueForCritical = valueForCritical;
			this.disabledValueForCritical = disabledValueForCritical;
			this.valueForImmediate = valueForImmediate;
			this.disabledValueForImmediate = disabledValueForImmediate;
			this.valueForWarning = valueForWarning;
			this.disabledValueForWarning = disabledValueForWarning;
		}

		public int getValueForCritical() {
			return valueForCritical;
		}

		public boolean isDisabledValueForCritical() {
			return disabledValueForCritical;
		}

		public int getValueForImmediate() {
			return valueForImmediate;
		}

		public boolean isDisabledValueForImmediate() {
			return disabledValueForImmediate;
		}

		public int getValueForWarning() {
			return valueForWarning;
		}

		public boolean isDisabledValueForWarning() {
			return disabledValueForWarning;
		}

		/**
		 * Validate.notNull turns a null criticality into IllegalArgumentException. The default
		 * branch cannot be reached with the three current constants but keeps the switch total if
		 * one is added. isDisabledValueForCriticality below mirrors this mapping for the flags.
		 */
		public int valueForCriticality(Criticality criticality) {
			Validate.notNull(criticality);
			switch (criticality) {
			case WARNING:
				return getValueForWarning();
			case CRITICAL:
				return getValueForCritical();
			case IMMEDIATE:
				return getValueForImmediate();
			default:
				throw new IllegalArgumentException("No value for criticality = " + criticality);
			}
		}

		public boolean isDisabledValueForCriticality(Criticality criticality) {
			Validate.notNull(criticality);
			switch (criticality) {
			case WARNING:
				return isDisabledValueForWarning();
			case CRITICAL:
				return isDisabledValueForCritical();
			case IMMEDIATE:
				return isDisabledValueForImmediate();
			default:
				throw new IllegalArgumentException("No value for criticality = " + criticality);
			}
		}

		public Badge getBadge() {
			return badge;
		}

		/**
		 * Combines exactly the fields that equals compares, so equal Values hash alike, which
		 * getAllBadgeValues relies on when it puts them into a HashSet.
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 31 + badge.hashCode();
			result = prime * result + valueForCritical;
			result = prime * result + valueForImmediate;
			result = prime * result + valueForWarning;
			result = prime * result + (disabledValueForCritical ? 1 : 0);
			result = prime * result + (disabledValueForImmediate ? 1 : 0);
			result = prime * result + (disabledValueForWarning ? 1 : 0);
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == this) {
				return true;
			}

			if (obj instanceof Values) {
				final Values that = (Values) obj;

				return (badge == that.badge &&
					valueForCritical == that.valueForCritical &&
					valueForImmediate == that.valueForImmediate &&
					valueForWarning == that.valueForWarning &&
					disabledValueForCritical == that.disabledValueForCritical &&
					disabledValueForImmediate == that.disabledValueForImmediate &&
					disabledValueForWarning == that.disabledValueForWarning);
			}

			return false;
		}

		@Override
		public String toString() {
			return "Values [=" + badge + ", valueForCritical=" + valueForCritical + " disabled=" + disabledValueForCritical
					+ ", valueForImmediate=" + valueForImmediate + " disabled=" + disabledValueForImmediate
					+ ", valueForWarning=" + valueForWarning + " disabled=" + disabledValueForWarning + "]";
		}
	}

	public BadgeThresholdSettings(SettingsType settingsType) {
		this.settingsType = settingsType;
	}

	public SettingsType getSettingsType() {
		return settingsType;
	}

	/**
	 * Parameters come in warning, immediate, critical order, the reverse of the Values
	 * constructor. For WORKLOAD (zero is better), 70, 80, 90 passes; for HEALTH, 75, 50, 25
	 * passes. Equal neighbours such as 80, 80, 90 fail because the checks are strict, and
	 * Validate.isTrue then throws IllegalArgumentException without touching the map. Disabled
	 * flags play no part in the check. Returns this so calls can be chained.
	 */
	public BadgeThresholdSettings setValuesOfBadge(Badge badge, int valueForWarning, boolean disabledValueForWarning,
			int valueForImmediate, boolean disabledValueForImmediate, int valueForCritical,
			boolean disabledValueForCritical) {
		if (ZERO_IS_BETTER.contains(badge)) {
			Validate.isTrue(valueForCritical > valueForImmediate && valueForImmediate > valueForWarning, String
					.format("For badge: %s, valueForCritical > valueForImmediate > valueForWarning", badge));
		} else {
			Validate.isTrue(valueForCritical < valueForImmediate && valueForImmediate < valueForWarning, String
					.format("For badge: %s, valueForCritical < valueForImmediate < valueForWarning", badge));
		}

		vMap.put(badge, new Values(badge, valueForCritical, disabledValueForCritical, valueForImmediate,
				disabledValueForImmediate, valueForWarning, disabledValueForWarning));
		return this;
	}

	public Values getValuesOfBadge(Badge badge) {
		return vMap.get(badge);
	}

	/**
	 * Resolves the key through Badge.fromMetricKey; a null badge yields null here rather than an
	 * exception, as does a badge with no stored values.
	 */
	public Values getValuesOfBadge(String metricKey) {
		Badge badge = Badge.fromMetricKey(metricKey);
		return (badge != null) ? getValuesOfBadge(badge) : null;
	}

	public Set<Values> getAllBadgeValues() {
		// Copies into a new set, so callers may change the result without affecting the stored
		// map.
		return new HashSet<Values>(vMap.values());
	}

	// badge states with their scores for zero-is-worse and zero-is-better badges
	public enum BadgeState {
		UNKNOWN("unknown", null, null),
		NORMAL("normal", 100, 0),
		WARNING("warning", 67, 33),
		IMMEDIATE("immediate", 33, 67),
		CRITICAL("critical", 0, 100);
		private final String name;
		private final Integer zeroIsWorseScore;
		private final Integer zeroIsBetterScore;

		private BadgeState(String name, Integer zeroIsWorseScore, Integer zeroIsBetterScore) {
			this.name = name;
			this.zeroIsWorseScore = zeroIsWorseScore;
			this.zeroIsBetterScore = zeroIsBetterScore;
		}

		public String getName() {
			return name;
		}

		/**
		 * Picks the score column by badge direction: WARNING gives 67 for HEALTH but 33 for FAULT.
		 * UNKNOWN yields null for any supported badge, so callers must handle a null score. A
		 * badge in neither set is logged and then raises a RuntimeException.
		 */
		public Integer getScore(Badge badge) {
			if (ZERO_IS_WORSE.contains(badge)) {
				return zeroIsWorseScore;
			}

			if (ZERO_IS_BETTER.contains(badge)) {
				return zeroIsBetterScore;
			}

			logger.error("Unsupported badge: " + badge);
			throw new RuntimeException("Unsupported badge: " + badge);
		}
	}

	public static final String GT_EQ_STR = ">=";
	public static final String LT_EQ_STR = "<=";

}
