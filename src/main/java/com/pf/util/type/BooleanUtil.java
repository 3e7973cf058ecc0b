/*
 * Lenient string-to-boolean parsing.
 */
package com.pf.util.type;

/**
 * Boolean parsing.
 */
public class BooleanUtil {

	/**
	 * True for "true", "yes", "y", "on" or "1", whatever the case.
	 */
	public static boolean toBoolean(String s) {
		if (s == null)
			return false;
		// Trimmed first, so " Yes " counts as true; null and any other text give false.
		s = s.trim().toLowerCase();
		return s.equals("true") || s.equals("yes") || s.equals("y") || s.equals("on") || s.equals("1");
	}
}
