/*
 * Checks the status colours and range checks of AdapterInstanceInfo. The info helper sets a
 * collection interval of 5 and thresholds keyed by TIME_KEY (0 to 5000) and METRICS_KEY (100 to
 * 1000). getMetricInfo builds a metric from key, name, value and timestamp, and the setters store
 * it for the status getters to read. Each getter tested returns null while an input it needs is
 * missing.
 */
package com.galvarex.alive.common.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvarex.alive.common.dataobject.Threshold;
import com.galvarex.alive.common.util.Pair;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class AdapterInstanceInfoTest {

	private static final int TIME_KEY = 10;
	private static final int METRICS_KEY = 11;

	private static AdapterInstanceInfo info() {
		AdapterInstanceInfo info = new AdapterInstanceInfo();
		Map<Integer, Threshold> thresholds = new HashMap<Integer, Threshold>();
		thresholds.put(TIME_KEY, new Threshold(0f, 5000f));
		thresholds.put(METRICS_KEY, new Threshold(100f, 1000f));
		info.setDtThresholds(thresholds);
		info.setCollectionInterval(5);
		return info;
	}

	/**
	 * Stores the collect-time metric and returns its colour paired with an optional excess value.
	 */
	private static Pair<Color, Double> collectTime(AdapterInstanceInfo info, Double value, Long timestamp) {
		info.setLastCollectTime(info.getMetricInfo(TIME_KEY, "collectTime", value, timestamp));
		return info.getMetricsLastCollectTimeInfo();
	}

	@Test
	public void statusOfAHealthyAdapter() {
		AdapterInstanceInfo info = info();
		long now = System.currentTimeMillis();
		info.setLastHeartbeat(now);
		info.setNumberOfMetricsCollected(info.getMetricInfo(METRICS_KEY, "metrics", 500.0, now));
		Pair<Color, Double> time = collectTime(info, 3000.0, now - 60000L);
		assertEquals(Color.GREEN, time.getFirst());
		assertNull(time.getSecond());
		assertEquals(Color.GREEN, info.getHeartbeatStateColor());
		assertEquals(Color.GREEN, info.getCollectionDurationColor());
		assertTrue(info.isMetricsCollectedInNormalRange());
	}

	@Test
	public void coloursByAgeAndRange() {
		AdapterInstanceInfo info = info();
		long now = System.currentTimeMillis();
		// A heartbeat 11 seconds old is already red.
		info.setLastHeartbeat(now - 11000L);
		assertEquals(Color.RED, info.getHeartbeatStateColor());

		// with 5 minutes: yellow up to 15 minutes, then red
		collectTime(info, null, now - 600000L);
		assertEquals(Color.YELLOW, info.getCollectionDurationColor());
		// 1000000 ms is about 16.7 minutes, past the 15 minute limit, where 600000 ms is 10
		// minutes and stays yellow.
		collectTime(info, null, now - 1000000L);
		assertEquals(Color.RED, info.getCollectionDurationColor());

		// 99 is just below the METRICS_KEY lower threshold of 100.
		info.setNumberOfMetricsCollected(info.getMetricInfo(METRICS_KEY, "metrics", 99.0, now));
		assertFalse(info.isMetricsCollectedInNormalRange());

		Pair<Color, Double> yellow = collectTime(info, 6500.0, now);
		assertEquals(Color.YELLOW, yellow.getFirst());
		// 6500 is 1500 above the 5000 upper threshold of TIME_KEY; that excess comes with the
		// yellow colour.
		assertEquals(1500.0, yellow.getSecond(), 0);
		// 5800, though also above 5000, gives no excess value.
		assertNull(collectTime(info, 5800.0, now).getSecond());
		assertEquals(Color.RED, collectTime(info, 120000.0, now).getFirst());
	}

	@Test
	public void missingInputsGiveNull() {
		AdapterInstanceInfo info = new AdapterInstanceInfo();
		assertNull(info.getHeartbeatStateColor());
		assertNull(info.getCollectionDurationColor());
		assertNull(info.isMetricsCollectedInNormalRange());
		assertNull(info.getMetricsLastCollectTimeInfo());

		info = info();
		// A NaN value with no timestamp gives neither collect-time info nor a duration colour.
		assertNull(collectTime(info, Double.NaN, null));
		assertNull(info.getCollectionDurationColor());
		// Key 99 has no threshold in the map, and the info is null.
		info.setLastCollectTime(info.getMetricInfo(99, "unknown", 1.0, null));
		assertNull(info.getMetricsLastCollectTimeInfo());
		// A metric with neither value nor timestamp leaves the range check undecided.
		info.setNumberOfMetricsCollected(info.getMetricInfo(METRICS_KEY, "metrics", null, null));
		assertNull(info.isMetricsCollectedInNormalRange());
	}
}
