package com.galvarex.alive.common.util;

/**
 * Constants shared by the platform's servers and this library.
 */
public class CommonConstants {

	/** Monitoring interval, in minutes, of a new attribute package. */
	public static final int DEFAULT_MONITORING_INTERVAL = 5;

	/** Outcome of a request to start, or to report on, the dynamic-threshold calculation. */
	public enum DTCalculationControlReturnState {
		STARTED,
		ALREADY_RUNNING,
		NOT_RUNNING,
		COMPLETED,
		FAILED
	}

	/** Data collection status of a resource. */
	public enum ResourceStatusEnum {
		DATA_RECEIVING,
		NOT_RECEIVING_DATA,
		NOT_COLLECTING,
		UNKNOWN
	}
}
