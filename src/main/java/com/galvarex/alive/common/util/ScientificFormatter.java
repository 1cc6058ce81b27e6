package com.galvarex.alive.common.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Formats numbers for messages with a given count of significant digits: plainly (1234.5, 0.012)
 * when the magnitude is from 0.001 up to 1000000, in scientific notation (1.23E6, 4.5E-5)
 * otherwise. NaN and the infinities keep Double.toString's form.
 */
public class ScientificFormatter {

	/**
	 * Significant digits in an event message.
	 */
	private static final int EVENT_MESSAGE_PRECISION = 3;

	private static final double PLAIN_MIN = 1e-3;
	private static final double PLAIN_MAX = 1e6;

	/**
	 * Formats a value of an event message with three significant digits: 85.25 gives "85.3".
	 */
	public static String formatEventMessage(double value) {
		return formatExact(value, EVENT_MESSAGE_PRECISION);
	}

	/**
	 * Formats the value rounded half-up to precision significant digits, trailing zeros dropped:
	 * formatExact(2.0 / 3, 4) gives "0.6667" and formatExact(1234567, 3) gives "1.23E6".
	 */
	public static String formatExact(double value, int precision) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return Double.toString(value);
		}
		// valueOf starts from the shortest decimal form of the double, so 17 digits always tell
		// two different doubles apart.
		BigDecimal rounded = BigDecimal.valueOf(value).round(new MathContext(precision, RoundingMode.HALF_UP));
		if (rounded.signum() == 0) {
			return "0";
		}
		double magnitude = Math.abs(rounded.doubleValue());
		if (magnitude >= PLAIN_MIN && magnitude < PLAIN_MAX) {
			return rounded.stripTrailingZeros().toPlainString();
		}
		int exponent = rounded.precision() - rounded.scale() - 1;
		BigDecimal mantissa = rounded.movePointLeft(exponent).stripTrailingZeros();
		return mantissa.toPlainString() + "E" + exponent;
	}
}
