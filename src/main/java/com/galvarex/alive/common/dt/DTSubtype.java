package com.galvarex.alive.common.dt;

/**
 * Band of the dynamic threshold. The ordinal is what the byte-array form stores.
 */
public enum DTSubtype {
	STANDARD, HIGH_BAND;

	/**
	 * The constant of that ordinal, or null for any other value (255 stands for null).
	 */
	public static DTSubtype fromInt(int value) {
		DTSubtype[] values = values();
		return (value >= 0 && value < values.length) ? values[value] : null;
	}
}
