/*
 * Static, null-tolerant string helpers for emptiness tests, splitting, case and replacement. empty
 * treats a string of blanks as empty while zero does not. toEmptySafe relies on empty, the case
 * and replace helpers on zero.
 */
package com.pf.util.type;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers; every method is null-safe.
 */
public class StringUtil {

	/**
	 * True for null or a string of blanks only.
	 */
	public static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * True for null or "".
	 */
	public static boolean zero(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean equals(String s1, String s2) {
		return s1 == null ? s2 == null : s1.equals(s2);
	}

	public static boolean contains(String s, String part) {
		return s != null && part != null && s.indexOf(part) >= 0;
	}

	/**
	 * Splits at each literal separator and keeps the empty tokens; null gives an empty array.
	 */
	public static String[] split(String s, String sep) {
		return split(s, sep, false);
	}

	/**
	 * With trim set, each token is trimmed and the empty ones are dropped.
	 */
	public static String[] split(String s, String sep, boolean trim) {
		List list = new ArrayList();
		if (s != null) {
			int start = 0;
			int end;
			// The separator is matched as literal text, not as a regex, so "a.b" split on "."
			// gives [a, b].
			while ((end = s.indexOf(sep, start)) >= 0) {
				list.add(s.substring(start, end));
				start = end + sep.length();
			}
			// The rest after the last separator is always added, so "a,b," gives [a, b, ""] and ""
			// gives [""].
			list.add(s.substring(start));
		}
		// " a , ,b" split on "," with trim gives [a, b].
		if (trim) {
			List trimmed = new ArrayList();
			for (int i = 0; i < list.size(); i++) {
				String token = ((String) list.get(i)).trim();
				if (token.length() > 0)
					trimmed.add(token);
			}
			list = trimmed;
		}
		return (String[]) list.toArray(new String[list.size()]);
	}

	public static String lowerFirst(String s) {
		if (zero(s))
			return s;
		return Character.toLowerCase(s.charAt(0)) + s.substring(1);
	}

	public static String upperFirst(String s) {
		if (zero(s))
			return s;
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	/**
	 * Changes the buffer in place.
	 */
	public static StringBuffer upperFirst(StringBuffer sb) {
		if (sb != null && sb.length() > 0)
			sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));
		return sb;
	}

	/**
	 * Replaces every from with to.
	 */
	public static String replace(String s, String from, String to) {
		if (s == null || zero(from))
			return s;
		StringBuffer sb = new StringBuffer(s);
		replace(sb, from, to);
		return sb.toString();
	}

	/**
	 * Replaces every from with to inside the buffer itself.
	 */
	public static StringBuffer replace(StringBuffer sb, String from, String to) {
		if (sb == null || zero(from))
			return sb;
		int i = sb.indexOf(from);
		while (i >= 0) {
			sb.replace(i, i + from.length(), to);
			// The search resumes after the inserted text, so text that contains from is not
			// replaced again: replacing "a" with "aa" in "aa" gives "aaaa".
			i = sb.indexOf(from, i + to.length());
		}
		return sb;
	}

	/**
	 * The string, or the default when it is empty.
	 */
	public static String toEmptySafe(String s, String defaultValue) {
		// A string of blanks counts as empty here, so "  " gives the default.
		return empty(s) ? defaultValue : s;
	}

	public static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * Pads s on the left with c up to width characters.
	 */
	public static String leftPadding(int width, char c, String s) {
		// null pads like "", so leftPadding(2, '0', null) gives "00".
		StringBuffer sb = new StringBuffer(s == null ? "" : s);
		// A string already at or over width comes back whole, never cut; leftPadding(3, '0', "7")
		// gives "007".
		while (sb.length() < width)
			sb.insert(0, c);
		return sb.toString();
	}
}
