/*
 * Checks GroupNamedSettingUtil's text conversions. Threshold settings are written as lines
 * "badge=values" in a three-value form or a six-value form with disabled flags; reading merges
 * them over the defaults for the settings type, which must include timeRemaining and checks the
 * values. Alert generation settings round-trip through text, and an older single comma list sets
 * all three flag sets at once.
 */
package com.vmware.vcops.common.hibernate.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.vmware.vcops.alerts.badges.AlertGenerationSettings;
import com.vmware.vcops.alerts.badges.Badge;
import com.vmware.vcops.alerts.badges.BadgeThresholdSettings;
import com.vmware.vcops.alerts.badges.BadgeThresholdSettings.SettingsType;

import org.junit.Test;

public class GroupNamedSettingUtilTest {

	@Test
	public void thresholdsRoundTripForEachSettingsTypeWithDefaultsForMissingBadges() {
		for (SettingsType type : SettingsType.values()) {
			// Only STRESS is set, with mixed disabled flags.
			BadgeThresholdSettings settings = new BadgeThresholdSettings(type).setValuesOfBadge(Badge.STRESS, 5, true, 6, false, 7, true);
			String text = GroupNamedSettingUtil.serializeBadgeThresholdSettings(settings);
			BadgeThresholdSettings read = GroupNamedSettingUtil.deserializeThresholdSettingsfromProperty(text, type);

			BadgeThresholdSettings expected = GroupNamedSettingUtil.getDefaultBadgeThresholdSettings(type);
			expected.setValuesOfBadge(Badge.STRESS, 5, true, 6, false, 7, true);
			assertEquals(type, read.getSettingsType());
			// Badges absent from the text are filled from the type's defaults, so the expected
			// value is those defaults with STRESS overridden.
			assertEquals(expected.getAllBadgeValues(), read.getAllBadgeValues());
		}
		// each type reads its own defaults file
		assertNotEquals(workloadDefaults(SettingsType.VM), workloadDefaults(SettingsType.GROUP));
		assertNotEquals(workloadDefaults(SettingsType.DEFAULT), workloadDefaults(SettingsType.VM));
	}

	private static Object workloadDefaults(SettingsType type) {
		return GroupNamedSettingUtil.getDefaultBadgeThresholdSettings(type).getValuesOfBadge(Badge.WORKLOAD);
	}

	@Test
	public void readsThreeAndSixValueFormats() {
		BadgeThresholdSettings read = GroupNamedSettingUtil.deserializeThresholdSettingsfromProperty(
				"timeRemaining = 60, 40, 20\nworkload=10, true, 20, false, 30, true\n", SettingsType.GROUP);
		BadgeThresholdSettings expected = GroupNamedSettingUtil.getDefaultBadgeThresholdSettings(SettingsType.GROUP)
				.setValuesOfBadge(Badge.TIME_REMAINING, 60, false, 40, false, 20, false)
				.setValuesOfBadge(Badge.WORKLOAD, 10, true, 20, false, 30, true);
		assertEquals(expected.getAllBadgeValues(), read.getAllBadgeValues());
		// Null text gives null, not the defaults.
		assertNull(GroupNamedSettingUtil.deserializeThresholdSettingsfromProperty((String) null, SettingsType.VM));
	}

	@Test
	public void missingTimeRemainingAndMalformedValuesThrow() {
		// The first two texts fail with IllegalArgumentException (no timeRemaining; rising
		// timeRemaining values). The last three fail with IllegalStateException (two values, no
		// value, five values).
		String[] texts = { "workload=10,20,30", "timeRemaining=20,40,60", "timeRemaining=60,40", "timeRemaining=",
				"timeRemaining=60,40,20\nhealth=75,false,50,false,25" };
		for (int i = 0; i < texts.length; i++) {
			try {
				GroupNamedSettingUtil.deserializeThresholdSettingsfromProperty(texts[i], SettingsType.DEFAULT);
				fail("accepted " + texts[i]);
			} catch (IllegalStateException e) {
				// Index 2 and up must give IllegalStateException.
				assertEquals(texts[i], true, i >= 2);
			} catch (IllegalArgumentException e) {
				// time remaining missing, or thresholds in the wrong direction
				assertEquals(texts[i], true, i < 2);
			}
		}
	}

	@Test
	public void alertGenerationSettingsRoundTripAndOldSingleListForm() {
		AlertGenerationSettings settings = new AlertGenerationSettings();
		settings.setEnabled(Badge.FAULT, false);
		settings.setEnabledForVm(Badge.WASTE, true);
		settings.setEnabledForGroup(Badge.TIME_REMAINING, false);
		String text = GroupNamedSettingUtil.serializeAlertGenSettings(settings);
		// Flags changed in each of the three sets survive the round trip.
		assertEquals(settings, GroupNamedSettingUtil.deserializeAlertGenSettings(text));

		// the old form is one bare list, used for all three kinds
		AlertGenerationSettings old = new AlertGenerationSettings();
		// Expected result of the old form: only WORKLOAD and TIME_REMAINING enabled, identically
		// in all three sets.
		for (Badge b : AlertGenerationSettings.BADGES_ONWHICH_ALERTS_ARE_GEN) {
			boolean enabled = b == Badge.WORKLOAD || b == Badge.TIME_REMAINING;
			old.setEnabled(b, enabled);
			old.setEnabledForVm(b, enabled);
			old.setEnabledForGroup(b, enabled);
		}
		assertEquals(old, GroupNamedSettingUtil.deserializeAlertGenSettings("workload,timeRemaining"));
		// unreadable input gives the defaults
		assertEquals(new AlertGenerationSettings(), GroupNamedSettingUtil.deserializeAlertGenSettings(null));
	}
}
