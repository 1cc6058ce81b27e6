/*
 * Tests ValueEvent's message text and its updateEvent. The message text joins value and threshold
 * with "&#&" and uses more digits only when the short form would hide a difference. updateEvent
 * takes over fields only from a newer ValueEvent of the same resource and attribute.
 */
package com.galvarex.alive.common.dataobject.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ValueEventTest {

	/**
	 * Start date 100 and the two ids after attrId are fixed; the update test reads the start date
	 * back as 100.
	 */
	private static ValueEvent event(int resId, int attrId, long updateDate, double value, double threshold) {
		ValueEvent event = new ValueEvent(resId, attrId, 1, 2, 100L);
		event.setUpdateDate(updateDate);
		event.setValue(value);
		event.setThreshold(threshold);
		return event;
	}

	@Test
	public void messageInfoGivesValueAndThreshold() {
		// 85.25 is shown with one decimal as 85.3, and 80 as a whole number.
		assertEquals("85.3&#&80", event(1, 2, 0L, 85.25, 80).getMessageInfo());
	}

	@Test
	public void closeValuesGetMorePrecision() {
		// With one decimal, 80.0001 and 80 would both read 80, so more digits are shown. Values
		// that are really equal stay short ("80&#&80"), large values switch to exponent form, and
		// NaN prints as NaN.
		assertEquals("80.0001&#&80", event(1, 2, 0L, 80.0001, 80).getMessageInfo());
		assertEquals("0.1&#&0.1000000000000001", event(1, 2, 0L, 0.1, 0.1000000000000001).getMessageInfo());
		assertEquals("1.234567E6&#&1.234568E6", event(1, 2, 0L, 1234567, 1234568).getMessageInfo());
		assertEquals("NaN&#&NaN", event(1, 2, 0L, Double.NaN, Double.NaN).getMessageInfo());
		assertEquals("80&#&80", event(1, 2, 0L, 80, 80).getMessageInfo());
	}

	@Test
	public void updateTakesNewerEventOfSameAttributeAndResource() {
		ValueEvent event = event(1, 2, 1000L, 90, 80);
		event.setNotificationMessage("old");

		// Each update is ignored: other attribute 3, other resource 4, older update date 500, and
		// a FaultEvent instead of a value event.
		event.updateEvent(event(1, 3, 2000L, 95, 85));
		event.updateEvent(event(4, 2, 2000L, 95, 85));
		event.updateEvent(event(1, 2, 500L, 95, 85));
		event.updateEvent(new FaultEvent(1, 1, 2, 100L, null, null, null, null, null, null, 0));
		assertEquals(90, event.getValue(), 0);
		assertEquals(Long.valueOf(1000L), event.getUpdateDate());

		ValueEvent newer = event(1, 2, 2000L, 95, 85);
		newer.setThresholdID(6);
		newer.setCriticality(3);
		newer.setNotificationMessage("new");
		event.updateEvent(newer);
		assertEquals(95, event.getValue(), 0);
		assertEquals(85, event.getThreshold(), 0);
		assertEquals(Integer.valueOf(6), event.getThresholdID());
		assertEquals(Long.valueOf(2000L), event.getUpdateDate());
		assertEquals(3, event.getCriticality());
		assertEquals("new", event.getNotificationMessage());
		// Start date and the null cancel date are kept from the original, not taken from the
		// update.
		assertEquals(100L, event.getStartDate());
		assertNull(event.getCancelDate());
	}
}
