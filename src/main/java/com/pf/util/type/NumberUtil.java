/*
 * Lenient number parsers that never throw, plus rounding to a fixed scale.
 */
package com.pf.util.type;

import java.math.BigDecimal;

/**
 * Number parsing that gives 0 (or the default) on bad input.
 */
public class NumberUtil {

	public static int toInt(String s) {
		return toInt(s, 0);
	}

	public static int toInt(String s, int defaultValue) {
		try {
			// Catching Exception covers a null s, whose trim throws, as well as a malformed or
			// out-of-range number.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static long toLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The value rounded half up to the given number of fraction digits.
	 */
	public static String toString(double d, int digits) {
		// Going through String.valueOf avoids the binary expansion of new BigDecimal(double):
		// 2.675 with 2 digits gives 2.68, not 2.67.
		return new BigDecimal(String.valueOf(d)).setScale(digits, BigDecimal.ROUND_HALF_UP).toString();
	}
}
