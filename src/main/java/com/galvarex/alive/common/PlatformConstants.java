package com.galvarex.alive.common;

public class PlatformConstants {
	public static final String ENTERPRISE_RESOURCE_KIND_NAME = "Entire Enterprise";
	public static final String ENTERPRISE_APPLICATIONS_RESOURCE_NAME = "Entire Enterprise Applications";

	public static final Integer SYSTEM_ATTRIBUTES_DEFAULT_MONITORING_INTERVAL = 5;
	public static final Double FP_MIN_STRENGTH = 0.10d;
	public static final int maxSymptomsCountPerGroup = 5;
	public static final int HISTOGRAM_FLAG_ACTIVE = 1;
	public static final int HISTOGRAM_FLAG_STARTED = 2;
	public static final String ALL_ATTRIBUTES_PKG_NAME = "All Attributes";
	public static final String DEF_ATTRIBUTES_PKG_NAME = "Default Attributes";
	public static final String aliveDataSourceName = "vCenter Operations";
	public static final String RESOURCE_KIND_IDENT_KEY_NAME = "Name";
	
	public final static String FREQ_FOR_STACK_TRACER = "freqForStackTracing";
	public final static String TIME_INTERVAL_FOR_STACK_TRACER = "timeIntervalForStackTracing";
	public final static int FREQ__DEF_VALUE = 60000; // 60 s
	/**
	 * Both defaults are in milliseconds.
	 */
	public final static int TIME_INTERVAL_DEF_VALUE = 1 * 60 * 60 * 1000; // 1h
	
	public enum FSDBDataType {
		/** it's default;*/
		REGULAR_DATA(0x0000000000000000L),
		/** history data for DT */
		DT_HISTORY_DATA(0x0000000080000000L),
		/** abnormality degree data */
		ABNORMALITY_DEGREE_DATA(0x40000000L),
		/** it's for future use */
		RESERVED_DATA(0x00000000C0000000L);
		
		public final long mask;
		
		FSDBDataType(long mask) {
			this.mask = mask;
		}
		
		/**
		 * Only bits 30 and 31 of value are compared, e.g. value = 0x80000005 masks to 0x80000000 and
		 * matches DT_HISTORY_DATA. Any value with both bits clear matches REGULAR_DATA.
		 */
		public boolean isSameType(long value) {
			return (value & PlatformConstants.FSDB_DATA_TYPE_BITMASK) == mask;
		}
	};
	/** it cannot be set to 0x0000000000000000L, otherwise, the method isSameType will always return true for REGULAR_DATA;*/
	public static long FSDB_DATA_TYPE_BITMASK = 0x00000000C0000000L;
	
	public static final String PLUGIN_IS_ENABLED_KEY = "is_plugin_enabled";
}
