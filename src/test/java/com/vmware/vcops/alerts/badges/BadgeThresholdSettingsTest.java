/*
 * Checks BadgeThresholdSettings, which keeps warning, immediate and critical values, each with a
 * disabled flag, per badge. Values can be read by badge or by metric key. setValuesOfBadge refuses
 * values that are not strictly ordered in the badge's direction, which comes from its membership
 * in ZERO_IS_BETTER or ZERO_IS_WORSE. BadgeState scores are mirrored between the two kinds of
 * badge.
 */
package com.vmware.vcops.alerts.badges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vmware.vcops.alerts.badges.BadgeThresholdSettings.BadgeState;
import com.vmware.vcops.alerts.badges.BadgeThresholdSettings.Criticality;
import com.vmware.vcops.alerts.badges.BadgeThresholdSettings.SettingsType;
import com.vmware.vcops.alerts.badges.BadgeThresholdSettings.Values;

import org.junit.Test;

public class BadgeThresholdSettingsTest {

	@Test
	public void setValuesAndReadThemBackByBadgeAndMetricKey() {
		// setValuesOfBadge returns the settings, so it chains onto the constructor. Arguments are
		// value and disabled flag for warning, then immediate, then critical.
		BadgeThresholdSettings settings = new BadgeThresholdSettings(SettingsType.VM).setValuesOfBadge(Badge.WORKLOAD, 70, false, 80,
				true, 90, false);
		Values workload = settings.getValuesOfBadge(Badge.WORKLOAD.getMetricKey());
		assertEquals(70, workload.valueForCriticality(Criticality.WARNING));
		assertEquals(80, workload.valueForCriticality(Criticality.IMMEDIATE));
		assertEquals(90, workload.valueForCriticality(Criticality.CRITICAL));
		assertEquals("false true false", workload.isDisabledValueForCriticality(Criticality.WARNING) + " "
				+ workload.isDisabledValueForCriticality(Criticality.IMMEDIATE) + " "
				+ workload.isDisabledValueForCriticality(Criticality.CRITICAL));
		// A badge that was never set reads as null, so the constructor does not fill in defaults.
		assertNull(settings.getValuesOfBadge(Badge.STRESS));
		assertNull(settings.getValuesOfBadge("no|such|key"));
	}

	@Test
	public void thresholdsMustBeStrictlyOrderedInEachBadgeDirection() {
		BadgeThresholdSettings settings = new BadgeThresholdSettings(SettingsType.DEFAULT);
		for (Badge badge : Badge.values()) {
			boolean zeroIsBetter = BadgeThresholdSettings.ZERO_IS_BETTER.contains(badge);
			// Every badge belongs to exactly one direction set.
			assertTrue(badge + " in one set", zeroIsBetter != BadgeThresholdSettings.ZERO_IS_WORSE.contains(badge));
			// For ZERO_IS_BETTER the values rise 10, 20, 30 from warning to critical; otherwise
			// they fall 30, 20, 10.
			int w = zeroIsBetter ? 10 : 30;
			int c = zeroIsBetter ? 30 : 10;
			settings.setValuesOfBadge(badge, w, false, 20, false, c, false);
			// Three wrong orders: warning and critical swapped, warning equal to immediate, and
			// immediate equal to critical. Equal neighbours are refused, so the order must be
			// strict.
			for (int[] wrong : new int[][] { { c, 20, w }, { w, w, c }, { w, 20, 20 } }) {
				try {
					settings.setValuesOfBadge(badge, wrong[0], false, wrong[1], false, wrong[2], false);
					fail(badge + " accepted " + wrong[0] + "/" + wrong[1] + "/" + wrong[2]);
				} catch (IllegalArgumentException expected) {
				}
			}
			// Refused calls leave the last accepted values, so critical is still c.
			assertEquals(c, settings.getValuesOfBadge(badge).getValueForCritical());
		}
		// Every badge was set in the loop, so there is one entry per badge.
		assertEquals(Badge.values().length, settings.getAllBadgeValues().size());
	}

	@Test
	public void badgeStateScoreFollowsBadgeDirection() {
		// Scores depend on the badge: HEALTH and TIME_REMAINING give NORMAL 100 and IMMEDIATE 33,
		// while WORKLOAD and FAULT give the mirror values, 100 minus those: 0 and 67.
		assertEquals(Integer.valueOf(100), BadgeState.NORMAL.getScore(Badge.HEALTH));
		assertEquals(Integer.valueOf(33), BadgeState.IMMEDIATE.getScore(Badge.TIME_REMAINING));
		assertEquals(Integer.valueOf(0), BadgeState.NORMAL.getScore(Badge.WORKLOAD));
		assertEquals(Integer.valueOf(67), BadgeState.IMMEDIATE.getScore(Badge.FAULT));
		// UNKNOWN has no score and gives null.
		assertNull(BadgeState.UNKNOWN.getScore(Badge.STRESS));
		try {
			// A null badge throws; only RuntimeException is required, not a specific type.
			BadgeState.NORMAL.getScore(null);
			fail("null badge accepted");
		} catch (RuntimeException expected) {
		}
	}
}
