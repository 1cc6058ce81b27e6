/*
 * Checks the text form of CiqGlobalSettings: comma-separated name=value pairs, forecast_days then
 * forecast_interval, with the interval written in display case. Reading ignores unknown names,
 * replaces an unknown value with its default, and falls back entirely to the defaults of 8 days,
 * WEEKLY on a bad number or on null or empty text.
 */
package com.vmware.vcops.common;

import static org.junit.Assert.assertEquals;

import com.vmware.vcops.common.CiqGlobalSettings.ForecastInterval;

import org.junit.Test;

public class CiqGlobalSettingsTest {

	@Test
	public void serializeAndDeserializeRoundTrip() {
		String text = CiqGlobalSettings.serializeCiqGlobalSettings(new CiqGlobalSettings(ForecastInterval.MONTHLY, 20));
		// Serialized text uses the display form "Monthly", while toString shows the constant name
		// MONTHLY.
		assertEquals("forecast_days=20,forecast_interval=Monthly", text);
		assertEquals("CiqGlobalSettings [forecastDays=20, forecastInterval=MONTHLY]",
				CiqGlobalSettings.deserializeCiqGlobalSettings(text).toString());
		// A null settings object serializes as the defaults.
		assertEquals("forecast_days=8,forecast_interval=Weekly", CiqGlobalSettings.serializeCiqGlobalSettings(null));
	}

	@Test
	public void unknownNamesAndValuesFallBackToDefaults() {
		// Unknown names are skipped and the unknown interval "Hourly" becomes WEEKLY, yet
		// forecast_days=5 is kept, so an unknown value resets only its own field. Pairs may also
		// come in any order.
		assertEquals("CiqGlobalSettings [forecastDays=5, forecastInterval=WEEKLY]", CiqGlobalSettings.deserializeCiqGlobalSettings(
				"time_remaining_calculation_type=Real Time,other=1,forecast_interval=Hourly,forecast_days=5").toString());
		// UNKNOWN and null constructor arguments are replaced by the same defaults as the
		// no-argument constructor.
		assertEquals(new CiqGlobalSettings().toString(), new CiqGlobalSettings(ForecastInterval.UNKNOWN, null).toString());
	}

	@Test
	public void badNumberResetsAllAndEmptyInputGivesDefaults() {
		// "x" is not a number, so the readable Daily interval is dropped too and the whole result
		// is the defaults, as for null and empty input.
		for (String text : new String[] { "forecast_interval=Daily,forecast_days=x", null, "" }) {
			assertEquals("CiqGlobalSettings [forecastDays=8, forecastInterval=WEEKLY]",
					CiqGlobalSettings.deserializeCiqGlobalSettings(text).toString());
		}
	}
}
