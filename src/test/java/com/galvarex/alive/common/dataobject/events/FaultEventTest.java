/*
 * Tests FaultEvent in three ways: building it from a FaultExternalEvent and copying it, capping
 * long texts, and updateEvent. The helper external builds a fully filled external event in which
 * only the description and the update date vary. Because of that, two events built from the same
 * arguments compare equal, and the update test relies on this. The update test shows that
 * updateEvent takes over fields only from a newer FaultEvent of the same resource.
 */
package com.galvarex.alive.common.dataobject.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.galvarex.alive.common.adapter3.events.FaultExternalEvent;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

public class FaultEventTest {

	/**
	 * Start date 1000, criticality IMMEDIATE and fault score 70 are fixed, so the assertions below
	 * can name them as constants.
	 */
	private static FaultExternalEvent external(String description, long updateDate) {
		FaultExternalEvent fe = new FaultExternalEvent();
		fe.setEventClass(1);
		fe.setDescription(description);
		fe.setDate(1000L);
		fe.setUpdateDate(updateDate);
		fe.setCriticality(FaultExternalEvent.Criticality.IMMEDIATE);
		fe.setFaultClass("fc");
		fe.setEventName("name");
		fe.setEventStatus("status");
		fe.setFaultScore(70);
		return fe;
	}

	@Test
	public void builtFromExternalEventAndCopied() {
		FaultEvent event = new FaultEvent(42, external("disk failed", 2000L));
		assertEquals(42, event.getResId());
		assertEquals(Long.valueOf(1000L), event.getDate());
		assertEquals(Long.valueOf(2000L), event.getUpdateDate());
		// The test expects IMMEDIATE to come out as criticality 3; CRITICAL comes out as 4 in the
		// update test.
		assertEquals(3, event.getCriticality());
		assertEquals("disk failed", event.getMessageInfo());
		assertEquals(70, event.getFaultScore());

		// The copy is equal and hashes alike, but changing its event status makes the two differ,
		// so eventStatus is part of equals and the copy does not write through to the original.
		FaultEvent copy = new FaultEvent(event);
		assertEquals(event, copy);
		assertEquals(event.hashCode(), copy.hashCode());
		copy.setEventStatus("other");
		assertFalse(event.equals(copy));
	}

	@Test
	public void textsAreCappedAt2000() {
		String longText = StringUtils.repeat("x", 2500);
		FaultExternalEvent fe = external(longText, 2000L);
		fe.setFaultClass(longText);
		FaultEvent event = new FaultEvent(1, fe);
		// The 2500-character description comes back cut to its first 2000 characters.
		assertEquals(2000, event.getDescription().length());
		// only the external event's fault class is kept whole
		assertEquals(2500, event.getFaultClass().length());
		// The long text passed to this constructor comes back capped at 2000 in fault class, event
		// name and event status.
		FaultEvent built = new FaultEvent(1, 1, 1, 10L, "s", longText, "src", longText, "o", longText, 0);
		assertEquals(2000, built.getFaultClass().length());
		assertEquals(2000, built.getEventName().length());
		assertEquals(2000, built.getEventStatus().length());
	}

	@Test
	public void updateTakesOnlyNewerFaultEventsOfTheSameResource() {
		FaultEvent event = new FaultEvent(7, external("old", 2000L));
		FaultExternalEvent newer = external("new", 3000L);
		newer.setEventName("new name");
		newer.setCriticality(FaultExternalEvent.Criticality.CRITICAL);
		newer.setCancelDate(9000L);

		// These three updates are all ignored: the first has update date 1500 < 2000, the second
		// is for resource 8, and the third is a ValueEvent even though its update date 5000 is
		// newer.
		event.updateEvent(new FaultEvent(7, external("older", 1500L)));
		event.updateEvent(new FaultEvent(8, newer));
		ValueEvent valueEvent = new ValueEvent(7, 1, 1, 1, 1L);
		valueEvent.setUpdateDate(5000L);
		event.updateEvent(valueEvent);
		// Still equal to a fresh event built from the same arguments, so none of the three updates
		// changed any field that equals compares.
		assertEquals(new FaultEvent(7, external("old", 2000L)), event);

		// Same resource and update date 3000 > 2000, so update date, message, name and criticality
		// are taken from the newer event.
		event.updateEvent(new FaultEvent(7, newer));
		assertEquals(Long.valueOf(3000L), event.getUpdateDate());
		// The newer event's description "new" turns up as the notification message.
		assertEquals("new", event.getNotificationMessage());
		assertEquals("new name", event.getEventName());
		assertEquals(4, event.getCriticality());
		// start and cancel dates are kept
		assertEquals(Long.valueOf(1000L), event.getDate());
		// The newer event's cancel date 9000 is not taken over.
		assertNull(event.getCancelDate());
	}
}
