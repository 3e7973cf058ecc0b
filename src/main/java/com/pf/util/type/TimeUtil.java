/*
 * Converts between Calendar, Date, epoch milliseconds, formatted text and yyyyMMdd numbers with
 * SimpleDateFormat, and renders durations. All formatting goes through toString(Date, String),
 * which turns a null time into an empty string. All parsing goes through the two toRawCalendar
 * overloads, and the toCalendar wrappers turn their failures into null. Nothing is kept between
 * calls: each call builds its own formatter, which uses the JVM's default time zone and locale.
 */
package com.pf.util.type;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Calendar and time text conversions. The default pattern is yyyy-MM-dd HH:mm:ss.
 */
public class TimeUtil {
	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * The calendar in the default pattern; "" for null.
	 */
	public static String toString(Calendar cal) {
		return toString(cal, DEFAULT_PATTERN);
	}

	public static String toString(long millis) {
		return toString(new Date(millis), DEFAULT_PATTERN);
	}

	/**
	 * Now in the pattern.
	 */
	public static String toString(String pattern) {
		return toString(new Date(), pattern);
	}

	public static String toString(Calendar cal, String pattern) {
		return cal == null ? "" : toString(cal.getTime(), pattern);
	}

	public static String toString(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * A null formatter uses the default pattern.
	 */
	public static String toString(Calendar cal, DateFormat format) {
		if (cal == null)
			return "";
		return format == null ? toString(cal) : format.format(cal.getTime());
	}

	/**
	 * The value reformatted from one pattern to another; throws IllegalArgumentException when it
	 * does not parse.
	 */
	public static String toString(String value, String fromPattern, String toPattern) {
		return toString(toRawCalendar(value, fromPattern), toPattern);
	}

	/**
	 * Null when the text does not parse.
	 */
	public static Calendar toCalendar(String text, String pattern) {
		try {
			return toRawCalendar(text, pattern);
		} catch (RuntimeException e) {
			// RuntimeException covers the IllegalArgumentException that toRawCalendar throws for
			// bad text, null text or an empty pattern.
			return null;
		}
	}

	/**
	 * The number's digits parsed leniently, so that yyyyMM00 is the last day of the month before.
	 */
	public static Calendar toCalendar(long value, String pattern) {
		// Lenient parsing rolls over: 20240300 with yyyyMMdd gives 2024-02-29. Any failure gives
		// null through the DateFormat overload.
		return toRawCalendar(String.valueOf(value), new SimpleDateFormat(pattern));
	}

	/**
	 * The text in the default pattern, or null.
	 */
	public static Calendar toCalendarSilent(String text) {
		return toCalendar(text, DEFAULT_PATTERN);
	}

	/**
	 * Null when the text does not parse.
	 */
	public static Calendar toRawCalendar(String text, DateFormat format) {
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(format.parse(text));
			return cal;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Throws IllegalArgumentException when the text does not parse.
	 */
	public static Calendar toRawCalendar(String text, String pattern) {
		try {
			Calendar cal = Calendar.getInstance();
			// An empty pattern makes getTimeFormatter return null, and null text fails inside
			// parse; both NullPointerExceptions become the second IllegalArgumentException.
			cal.setTime(getTimeFormatter(pattern).parse(text));
			return cal;
		} catch (ParseException e) {
			throw new IllegalArgumentException("unparsable time '" + text + "', pattern = " + pattern);
		} catch (NullPointerException e) {
			throw new IllegalArgumentException("no time or pattern");
		}
	}

	/**
	 * Null for an empty pattern. The formatter parses strictly.
	 */
	public static DateFormat getTimeFormatter(String pattern) {
		if (StringUtil.empty(pattern))
			return null;
		DateFormat format = new SimpleDateFormat(pattern);
		// Strict parsing makes 2024-02-30 fail instead of rolling over to 2024-03-01.
		format.setLenient(false);
		return format;
	}

	public static long toNumber(Calendar cal, String pattern) {
		// The pattern must yield digits only: yyyyMMdd on 5 March 2024 gives 20240305. A null
		// calendar formats to an empty string, and Long.parseLong then throws
		// NumberFormatException.
		return Long.parseLong(toString(cal, pattern));
	}

	public static long toNumberOfyyyyMMdd(Calendar cal) {
		return toNumber(cal, "yyyyMMdd");
	}

	/**
	 * Each day from start to end, both included, as a yyyyMMdd Long.
	 */
	public static List toLongListOfyyyyMMdd(Calendar start, Calendar end) {
		List list = new ArrayList();
		// Cloning leaves the caller's start unchanged. Days are compared as yyyyMMdd numbers, so
		// time of day is ignored: 2024-02-28 to 2024-03-01 gives 20240228, 20240229, 20240301, and
		// a start after the end gives an empty list.
		Calendar cal = (Calendar) start.clone();
		long last = toNumberOfyyyyMMdd(end);
		for (long day = toNumberOfyyyyMMdd(cal); day <= last; day = toNumberOfyyyyMMdd(cal)) {
			list.add(new Long(day));
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}

	/**
	 * A duration such as "1d 2h 3m 4.005s".
	 */
	public static String toTimespanString(long millis) {
		StringBuffer sb = new StringBuffer();
		// 93784005 ms is 93784 s, which gives 1d; the 7384 s left give 2h, 184 s give 3m, then
		// 4.005s. Once a larger unit prints, smaller ones print even at zero, so 86400000 ms is 1d
		// 0h 0m 0.000s.
		long seconds = millis / 1000;
		if (seconds >= 86400)
			sb.append(seconds / 86400).append("d ");
		if (seconds >= 3600)
			sb.append(seconds % 86400 / 3600).append("h ");
		if (seconds >= 60)
			sb.append(seconds % 3600 / 60).append("m ");
		sb.append(seconds % 60).append(".").append(StringUtil.leftPadding(3, '0', String.valueOf(millis % 1000))).append("s");
		return sb.toString();
	}
}
