/*
 * Checks Badge's lookup by metric key: each badge resolves from its own key, TIME_REMAINING also
 * resolves from both BadgeMetricEnum time remaining keys, and unknown keys give null. It also
 * checks that the child badge key set holds one key per child badge, with the CAPIQ key for
 * TIME_REMAINING and none for FAULT.
 */
package com.vmware.vcops.alerts.badges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvarex.alive.common.dataobject.vm.VMConstants.BadgeMetricEnum;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class BadgeTest {

	@Test
	public void fromMetricKeyResolvesEveryBadgeAndTheTimeRemainingAlias() {
		Set<Integer> indexes = new HashSet<Integer>();
		for (Badge badge : Badge.values()) {
			// Round trip from badge to key and back yields the same constant.
			assertSame(badge, Badge.fromMetricKey(badge.getMetricKey()));
			// indexes are unique slots of the AlertGenerationSettings arrays
			assertTrue(badge + " index", indexes.add(badge.index()) && badge.index() <= Badge.values().length);
		}
		// Both the standard and the CAPIQ time remaining keys map to the one TIME_REMAINING badge.
		assertSame(Badge.TIME_REMAINING, Badge.fromMetricKey(BadgeMetricEnum.TIME_REMAINING_STANDARD.metricKey));
		assertSame(Badge.TIME_REMAINING, Badge.fromMetricKey(BadgeMetricEnum.TIME_REMAINING_CAPIQ.metricKey));
		assertNull(Badge.fromMetricKey("no|such|badge"));
		// metricKeys has one entry more than there are badges.
		assertEquals(Badge.values().length + 1, Badge.metricKeys().size());

		// child keys: the alert badges minus FAULT, with only the CAPIQ time remaining key
		assertEquals(Badge.CHILD_BADGES.size(), Badge.CHILD_BADGE_METRIC_KEYS.size());
		assertTrue(Badge.CHILD_BADGE_METRIC_KEYS.contains(Badge.TIME_REMAINING.getMetricKey()));
		assertFalse(Badge.CHILD_BADGE_METRIC_KEYS.contains(BadgeMetricEnum.TIME_REMAINING_STANDARD.metricKey));
		assertFalse(Badge.CHILD_BADGE_METRIC_KEYS.contains(Badge.FAULT.getMetricKey()));
	}
}
