package com.galvarex.alive.common.dt;

/**
 * Period of the dynamic threshold model. The ordinal is what the byte-array form stores.
 */
public enum DTType {
	HOURLY, DAILY, WEEKLY, MONTHLY;

	/**
	 * The constant of that ordinal, or null for any other value (255 stands for null).
	 */
	public static DTType fromInt(int value) {
		DTType[] values = values();
		return (value >= 0 && value < values.length) ? values[value] : null;
	}
}
