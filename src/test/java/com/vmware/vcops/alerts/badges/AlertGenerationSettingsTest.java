/*
 * Checks AlertGenerationSettings, which keeps three sets of per-badge alert flags (general, VM and
 * group) for the badges in BADGES_ONWHICH_ALERTS_ARE_GEN. The tests cover the defaults, the
 * constructor built from three maps, how isEnabled picks a set from a resource kind name and kind
 * type, and how unsupported badges are refused by the setters and the constructor. Equality and
 * hashCode compare the flags.
 */
package com.vmware.vcops.alerts.badges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import org.junit.Test;

public class AlertGenerationSettingsTest {

	@Test
	public void defaultsEnableAlertBadgesExceptWasteAndDensity() {
		AlertGenerationSettings settings = new AlertGenerationSettings();
		for (Badge b : Badge.values()) {
			// By default a badge is on only if it generates alerts and is neither WASTE nor
			// DENSITY, and the same holds in all three sets.
			boolean expected = AlertGenerationSettings.BADGES_ONWHICH_ALERTS_ARE_GEN.contains(b) && b != Badge.WASTE && b != Badge.DENSITY;
			// The three flags are joined into one string, so a single assertion reports all of
			// them, with the badge in the message.
			assertEquals(b + " " + expected, expected + " " + expected + " " + expected,
					settings.isEnabled(b) + " " + settings.isEnabledForVm(b) + " " + settings.isEnabledForGroup(b));
		}
	}

	@Test
	public void flagsAreKeptPerKindAndChosenByResourceKind() {
		// Badges absent from a map keep their default flag.
		Map<Badge, Boolean> object = new EnumMap<Badge, Boolean>(Badge.class);
		Map<Badge, Boolean> vm = new EnumMap<Badge, Boolean>(Badge.class);
		Map<Badge, Boolean> group = new EnumMap<Badge, Boolean>(Badge.class);
		object.put(Badge.STRESS, Boolean.FALSE);
		vm.put(Badge.WASTE, Boolean.TRUE);
		// A null value is stored on purpose. The assertion below shows it reads as false, not as
		// the default true.
		vm.put(Badge.STRESS, null);
		group.put(Badge.DENSITY, Boolean.TRUE);
		AlertGenerationSettings settings = new AlertGenerationSettings(object, vm, group);

		// only the listed badges change; a null flag counts as false
		assertFalse(settings.isEnabledForVm(Badge.STRESS));
		assertTrue(settings.isEnabled(Badge.WORKLOAD));
		// Flags have changed from the defaults, so equals must report a difference.
		assertFalse(settings.equals(new AlertGenerationSettings()));

		// kind type 8 is a group whatever the kind; VirtualMachine in any case is a VM
		assertTrue(settings.isEnabled(Badge.STRESS, "VirtualMachine", 8));
		assertFalse(settings.isEnabled(Badge.STRESS, "virtualmachine", 1));
		// A null kind type with the name VirtualMachine picks the VM set, where WASTE was turned
		// on.
		assertTrue(settings.isEnabled(Badge.WASTE, "VirtualMachine", null));
		// HostSystem with type 1 uses the general set, where WASTE keeps its default false.
		assertFalse(settings.isEnabled(Badge.WASTE, "HostSystem", 1));
		// With no name and no type the general set is used, and STRESS was turned off there.
		assertFalse(settings.isEnabled(Badge.STRESS, null, null));
		// Type 8 again picks the group set, where DENSITY was turned on.
		assertTrue(settings.isEnabled(Badge.DENSITY, "HostSystem", 8));
	}

	@Test
	public void unsupportedBadgesAreRefused() {
		AlertGenerationSettings settings = new AlertGenerationSettings();
		// Queries for unsupported or null badges return false instead of throwing.
		assertFalse(settings.isEnabled(Badge.HEALTH) || settings.isEnabledForVm(null) || settings.isEnabledForGroup(Badge.RISK));
		// Method references to the three setters let one loop try every badge on each of them.
		List<BiConsumer<Badge, Boolean>> setters = Arrays.asList(settings::setEnabled, settings::setEnabledForVm,
				settings::setEnabledForGroup);
		for (Badge badge : new Badge[] { Badge.HEALTH, Badge.RISK, Badge.EFFICIENCY, null }) {
			for (BiConsumer<Badge, Boolean> setter : setters) {
				try {
					setter.accept(badge, true);
					fail("accepted " + badge);
				} catch (IllegalArgumentException expected) {
				}
			}
		}
		Map<Badge, Boolean> map = new EnumMap<Badge, Boolean>(Badge.class);
		map.put(Badge.RISK, Boolean.TRUE);
		try {
			// The constructor checks map keys as well: RISK in any of the maps is refused.
			new AlertGenerationSettings(map, map, map);
			fail("constructor accepted RISK");
		} catch (IllegalArgumentException expected) {
		}
		// Each refused call left the object untouched, so it still equals a default instance,
		// hashCode included.
		assertEquals(new AlertGenerationSettings(), settings);
		assertEquals(new AlertGenerationSettings().hashCode(), settings.hashCode());
	}
}
