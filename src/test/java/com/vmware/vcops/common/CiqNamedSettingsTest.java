/*
 * Checks CiqNamedSettings text conversion and argument repair. Text that was written reads back to
 * an equal toString. Unknown names, unknown enum values and the text "null" for
 * time_remaining_score_days leave those fields at their defaults. A bad usable_max_buf value, and
 * null or empty text, give the full defaults. The constructor maps null and UNKNOWN arguments to
 * the same defaults.
 */
package com.vmware.vcops.common;

import static org.junit.Assert.assertEquals;

import com.vmware.vcops.common.CiqNamedSettings.CapacityDetermination;
import com.vmware.vcops.common.CiqNamedSettings.CapacityRule;
import com.vmware.vcops.common.CiqNamedSettings.ForecastMethod;
import com.vmware.vcops.common.CiqNamedSettings.Reservation;
import com.vmware.vcops.common.CiqNamedSettings.TimeRemainingCalculationType;

import org.junit.Test;

public class CiqNamedSettingsTest {

	/**
	 * Default text is computed once, because the tests compare by toString rather than equals.
	 */
	private static final String DEFAULTS = new CiqNamedSettings().toString();

	@Test
	public void serializeAndDeserializeRoundTrip() {
		CiqNamedSettings settings = new CiqNamedSettings(TimeRemainingCalculationType.REAL_TIME, 45, 60, 65, 3, ForecastMethod.POWER,
				CapacityRule.ACTUAL, CapacityDetermination.USABLE, Boolean.FALSE, 12, Reservation.NO_RESERVATION);
		CiqNamedSettings read = CiqNamedSettings.deserializeCiqNamedSettings(CiqNamedSettings.serializeCiqNamedSettings(settings));
		assertEquals(settings.toString(), read.toString());
		assertEquals(450, read.getScoringWindow());
	}

	@Test
	public void unknownNamesAndValuesFallBackToDefaults() {
		// Of these pairs only capacity_rule=Actual and usable_max_buf=7 are taken. Every other
		// field, including forecast_method=Cubic, reservation=Maybe and the lower-case
		// capacity_determination value, stays at its default, and the empty pair between the
		// commas is skipped.
		CiqNamedSettings read = CiqNamedSettings.deserializeCiqNamedSettings("forecast_days=3,no_such=1,forecast_method=Cubic,"
				+ "capacity_rule=Actual,reservation=Maybe,time_remaining_score_days=null,capacity_determination=usable,,usable_max_buf=7");
		CiqNamedSettings expected = new CiqNamedSettings(null, null, null, null, null, null, CapacityRule.ACTUAL, null, null, 7, null);
		assertEquals(expected.toString(), read.toString());
		// the constructor repairs null and unknown arguments the same way
		assertEquals(DEFAULTS, new CiqNamedSettings(TimeRemainingCalculationType.UNKNOWN, null, null, null, null, ForecastMethod.UNKNOWN,
				CapacityRule.UNKNOWN, CapacityDetermination.UNKNOWN, null, null, Reservation.UNKNOWN).toString());
	}

	@Test
	public void badNumberResetsAllAndEmptyInputGivesDefaults() {
		// usable_max_buf=null resets every field, discarding the readable pairs before it. Null
		// and empty text also give the defaults.
		for (String text : new String[] { "time_remaining_score_days=12,forecast_method=Linear,usable_max_buf=null", null, "" }) {
			assertEquals(DEFAULTS, CiqNamedSettings.deserializeCiqNamedSettings(text).toString());
		}
	}
}
