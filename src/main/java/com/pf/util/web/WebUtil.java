/*
 * Static helpers for servlet pages: they escape text for JavaScript string literals and HTML,
 * build JavaScript array literals and HTML option lists, format Calendar values and amounts in
 * hundredths, write file downloads to an HttpServletResponse, build query strings and post to a
 * URL. Most helpers stand alone. Every toHtmlOption variant routes the values it escapes and all
 * labels through escapeHtml. The calendar formatters look up patterns with ResourceUtil and fall
 * back to fixed formats when the lookup is empty. Each exportAttachment overload sets headers
 * through exportAttachmentHead before it streams the body, and headers must be set before the
 * response output stream is written. The only shared state is the constants.
 */
package com.pf.util.web;

import com.pf.util.logger.LoggerUtil;
import com.pf.util.resource.ResourceUtil;
import com.pf.util.type.EncodingUtil;
import com.pf.util.type.StringUtil;
import com.pf.util.type.TimeUtil;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class WebUtil {
	/**
	 * LoggerUtil is asked on every call; no logger is cached in this class.
	 */
	public static Logger getLogger(){
		return LoggerUtil.getLogger();
	}
	
	// token value and its replace string
	public final static char TOKEN_BACKSLASH = '\\'; // the backslash
	public final static char TOKEN_SINGLEQUOT = '\''; // the single quotation
	public final static char TOKEN_DOUBLEQUOT = '"'; // the double quotation
	/**
	 * Line feed and carriage return: toJavascript drops both, while toHtml turns only the line
	 * feed into a break tag and copies the carriage return.
	 */
	public final static char TOKEN_ASC_10 = (char) 10;// the ASCII 10's char
	public final static char TOKEN_ASC_13 = (char) 13;// the ASCII 13's char

	/**
	 * Characters that toHtml replaces with the HTML_TOKEN_ strings below.
	 */
	public final static char TOKEN_LESSTHAN = '<';
	public final static char TOKEN_GREATTHAN = '>';
	public final static char TOKEN_SPACE = ' ';

	/**
	 * These are Java source escapes whose runtime values are a backslash pair, a backslash plus a
	 * single quote, and a backslash plus a double quote, which is how each character must appear
	 * inside a JavaScript string literal.
	 */
	public final static String JAVASCRIPT_TOKEN_BACKSLASH = "\\\\";
	public final static String JAVASCRIPT_TOKEN_SINGLEQUOT = "\\'";
	public final static String JAVASCRIPT_TOKEN_DOUBLEQUOT = "\\\"";

	/**
	 * Replacements used by toHtml; HTML_TOKEN_ASC_10 puts a line break element where a line feed
	 * was.
	 */
	public final static String HTML_TOKEN_LESSTHAN = "&lt;";
	public final static String HTML_TOKEN_GREATTHAN = "&gt;";
	public final static String HTML_TOKEN_ASC_10 = "<br>";
	public final static String HTML_TOKEN_SPACE = "&nbsp;";
	public final static String HTML_TOKEN_DOUBLEQUOT = "&quot;";

	/**
	 * replace those chars into some desired string in Javascript, such as ", ',
	 * \, asc 10 etc.
	 */
	public static String toJavascript(String txt) {
		// Input that StringUtil.empty accepts yields an empty string rather than being passed
		// through.
		if (StringUtil.empty(txt)) {
			return "";
		}

		int i;

		StringBuffer buf = new StringBuffer("");

		int n = txt.length();
		// Single pass over the text: each backslash or quote gets a backslash in front, CR and LF
		// are dropped, and everything else is copied. Example: a'b followed by a line feed and c
		// becomes a\'bc.
		for (i = 0; i < n; i++) {
			char ch = txt.charAt(i);

			if (ch == TOKEN_BACKSLASH) {
				buf.append(JAVASCRIPT_TOKEN_BACKSLASH);
			} else if (ch == TOKEN_SINGLEQUOT) {
				buf.append(JAVASCRIPT_TOKEN_SINGLEQUOT);
			} else if (ch == TOKEN_DOUBLEQUOT) {
				buf.append(JAVASCRIPT_TOKEN_DOUBLEQUOT);
			} else if (ch == TOKEN_ASC_10 || ch == TOKEN_ASC_13) {
				// ignore those two chars
			} else {
				buf.append(ch);
			}
		}

		return new String(buf);
	}

	/**
	 * replace those chars into some desired string in Html, such as <, >,
	 * space, asc 10 etc.
	 */
	public static String toHtml(String txt) {
		if (StringUtil.empty(txt)) {
			return "";
		}

		// Delegates to the StringBuffer overload, which does the actual character mapping.
		return new String(toHtml(new StringBuffer(txt)));
	}

	/**
	 * Unlike escapeHtml, '&' and single quotes pass through unchanged. LF becomes <br> while CR is
	 * kept, and each space becomes &nbsp; so runs of spaces survive rendering.
	 */
	public static StringBuffer toHtml(StringBuffer txt) {
		// txt must not be null, because its length is read with no check; the String overload
		// filters empty input before calling this.
		int i;
		StringBuffer buf = new StringBuffer(100);

		int n = txt.length();
		char ch;
		// Example: a<b c becomes a&lt;b&nbsp;c, and a CR LF pair becomes CR followed by <br>.
		for (i = 0; i < n; i++) {
			ch = txt.charAt(i);
			if (ch == TOKEN_LESSTHAN) {
				buf.append(HTML_TOKEN_LESSTHAN);
			} else if (ch == TOKEN_GREATTHAN) {
				buf.append(HTML_TOKEN_GREATTHAN);
			} else if (ch == TOKEN_ASC_10) {
				buf.append(HTML_TOKEN_ASC_10);
			} else if (ch == TOKEN_SPACE) {
				buf.append(HTML_TOKEN_SPACE);
			} else if (ch == TOKEN_DOUBLEQUOT) {
				buf.append(HTML_TOKEN_DOUBLEQUOT);
			} else {
				buf.append(ch);
			}
		}
		return buf;
	}

	/**
	 * just for java-script array.
	 */
	public static String exportStringArrayToJS(String[] src) {
		// A null or empty array gives an empty constructor call, not null.
		if (null == src || 0 == src.length)
			return "new Array();";
		StringBuffer sb = new StringBuffer("new Array(");
		// Each element is escaped by toJavascript and wrapped in double quotes with a trailing
		// comma, and the comma after the last element is removed below. Example: {"a", "b'c"}
		// gives new Array("a","b\'c");
		for (int i = 0; i < src.length; i++) {
			sb.append(new StringBuffer().append("\"")
					.append(toJavascript(src[i])).append("\",").toString());
		}
		// With a non-empty array the buffer always ends in a comma at this point, so exactly one
		// comma is stripped.
		if (sb.charAt(sb.length() - 1) == ',')
			sb.deleteCharAt(sb.length() - 1);
		sb.append(");");
		return sb.toString();
	}

	/**
	 * just for java-script array.
	 */
	public static String exportIntArrayToJS(int[] src) {
		if (null == src || 0 == src.length)
			return "new Array();";
		StringBuffer sb = new StringBuffer("new Array(");
		// Numbers are written bare with no quoting. Example: {1, 2, 3} gives new Array(1,2,3);
		for (int i = 0; i < src.length; i++) {
			sb
					.append(new StringBuffer().append(String.valueOf(src[i]))
							.append(",").toString());
		}
		if (sb.charAt(sb.length() - 1) == ',')
			sb.deleteCharAt(sb.length() - 1);
		sb.append(");");
		return sb.toString();
	}

	/**
	 * get Calendar string
	 */
	public static String getCalendarStr(Calendar ca) {
		if (ca == null) {
			return "";
		}
		// The date and time parts are formatted separately, then joined by the
		// common.calendarformat.seperator resource, or by a single space when that resource is
		// empty.
		String date = getCalendarDateStr(ca);
		String seperator = ResourceUtil
				.getResourceString("common.calendarformat.seperator");
		String time = getCalendarTimeStr(ca);

		if (StringUtil.empty(seperator)) {
			return new StringBuffer().append(date).append(" ").append(time)
					.toString();
		} else {
			return new StringBuffer().append(date).append(seperator).append(
					time).toString();
		}
	}

	/**
	 * get Calendar string of the date part
	 */
	public static String getCalendarDateStr(Calendar ca) {
		if (ca == null) {
			return "";
		}
		// Calendar.MONTH counts from zero, hence the +1. Month and day are padded to width 2 with
		// '0' through StringUtil.leftPadding, while the year is left as is.
		String year = String.valueOf(ca.get(Calendar.YEAR));
		String month = StringUtil.leftPadding(2, '0', String.valueOf(ca
				.get(Calendar.MONTH) + 1));
		String day = StringUtil.leftPadding(2, '0', String.valueOf(ca
				.get(Calendar.DAY_OF_MONTH)));

		// Year, month and day are passed as arguments to the common.calendarformat.date resource;
		// an empty result falls back to year, month and day joined by hyphens.
		String date = ResourceUtil.getResourceString(
				"common.calendarformat.date", year, month, day);
		if (StringUtil.empty(date)) {
			return new StringBuffer().append(year).append("-").append(month)
					.append("-").append(day).toString();
		} else {
			return date;
		}
	}

	/**
	 * get Calendar string of the time of day part
	 */
	public static String getCalendarTimeStr(Calendar ca) {
		if (ca == null) {
			return "";
		}
		// Hour is not padded, unlike minute and second, so the fallback format gives 9:05:03
		// rather than 09:05:03.
		String hour = String.valueOf(ca.get(Calendar.HOUR_OF_DAY));
		String minute = StringUtil.leftPadding(2, '0', String.valueOf(ca
				.get(Calendar.MINUTE)));
		String second = StringUtil.leftPadding(2, '0', String.valueOf(ca
				.get(Calendar.SECOND)));

		// Hour, minute and second are passed as arguments to the common.calendarformat.time
		// resource, with a colon-separated fallback when the lookup is empty.
		String date = ResourceUtil.getResourceString(
				"common.calendarformat.time", hour, minute, second);
		if (StringUtil.empty(date)) {
			return new StringBuffer().append(hour).append(":").append(minute)
					.append(":").append(second).toString();
		} else {
			return date;
		}
	}

	/**
	 * get Calendar from request parameter. The format is yyyyMMdd
	 */
	public static Calendar getCalendar(HttpServletRequest request,
			String paramYear, String paramMonth, String paramDay) {
		// The three request parameters are concatenated and parsed with the yyyyMMdd pattern.
		// add02Date pads single-digit month and day first, so 3 and 7 become 03 and 07 and the
		// string keeps eight digits for a four-digit year.
		String year = request.getParameter(paramYear);
		String month = request.getParameter(paramMonth);
		String day = request.getParameter(paramDay);
		return TimeUtil.toCalendar(new StringBuffer().append(year).append(
				add02Date(month)).append(add02Date(day)).toString(),
				"yyyyMMdd");
	}

	/**
	 * to Html Option String
	 */
	public static String toHtmlOption(String[] value, String[] content) {
		// Pairs run only up to the shorter array's length. Entries whose label is null are
		// skipped, and both the value and the label are escaped with escapeHtml.
		if (value == null || content == null)
			return "";
		String sOption = "";
		int iLength = (value.length > content.length) ? content.length
				: value.length;
		for (int i = 0; i < iLength; i++) {
			if (content[i] != null) {
				sOption = new StringBuffer().append(sOption).append("<option value=\"").append(
						escapeHtml(value[i])).append("\">").append(escapeHtml(content[i])).append(
						"</option>\n").toString();
			}
		}
		return sOption;
	}

	/**
	 * escape the html special chars of an option value or text
	 */
	public static String escapeHtml(String s) {
		// Null passes through as null. Each character is mapped once, so an existing "&amp;"
		// becomes "&amp;amp;" and is never left as is.
		if (s == null)
			return null;
		// Starts with 16 spare chars for entity growth; the buffer grows past that as needed.
		StringBuffer buf = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			// Example: Tom & "Jerry" becomes Tom &amp; &quot;Jerry&quot;. Single quotes become
			// &#39;, so the result can sit inside an attribute quoted either way.
			switch (ch) {
			case '&': buf.append("&amp;"); break;
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '"': buf.append("&quot;"); break;
			case '\'': buf.append("&#39;"); break;
			default: buf.append(ch);
			}
		}
		return buf.toString();
	}

	/**
	 * to Html Option String
	 */
	public static String toHtmlOption(int value, String[] content) {
		// Option values are consecutive integers starting at value, one per label: value 1 with
		// three labels gives option values 1, 2 and 3.
		if (content == null)
			return "";
		String sOption = "";
		int iLength = content.length;
		for (int i = 0; i < iLength; i++) {
			sOption = new StringBuffer().append(sOption).append(
					"<option value=\"").append(String.valueOf(value + i))
					.append("\">").append(escapeHtml(content[i])).append("</option>\n")
					.toString();
		}
		return sOption;
	}

	/**
	 * to Html Option String/ will transfer the string to GB2312
	 */
	public static String toHtmlOptionGB2312(String[] value, String[] content) {
		// Works like the String[] toHtmlOption, except each label goes through
		// EncodingUtil.ISO88591toGB2312 before escaping; values are escaped unchanged.
		if (value == null || content == null)
			return "";
		String sOption = "";
		int iLength = (value.length > content.length) ? content.length
				: value.length;
		for (int i = 0; i < iLength; i++) {
			if (content[i] != null) {
				sOption = new StringBuffer().append(sOption).append("<option value=\"").append(
						escapeHtml(value[i])).append("\">").append(
						escapeHtml(EncodingUtil.ISO88591toGB2312(content[i]))).append(
						"</option>\n").toString();
			}
		}
		return sOption;
	}

	/**
	 * to Html Option String/ will transfer the string to GB2312
	 */
	public static String toHtmlOptionGB2312(int value, String[] content) {
		// Integer values run from value upward as in toHtmlOption(int, String[]), with each label
		// converted by EncodingUtil.ISO88591toGB2312 before escaping.
		if (content == null)
			return "";
		String sOption = "";
		int iLength = content.length;
		for (int i = 0; i < iLength; i++) {
			sOption = new StringBuffer().append(sOption).append(
					"<option value=\"").append(String.valueOf(value + i))
					.append("\">").append(escapeHtml(EncodingUtil.ISO88591toGB2312(content[i])))
					.append("</option>\n").toString();
		}
		return sOption;
	}

	/**
	 * to Html Option String with length control
	 */
	public static String toHtmlOption(String[] value, String[] content,
			int length) {
		// A length of 10 or less returns an empty string. Labels that EncodingUtil.isChinese
		// accepts are measured at four thirds of their character count and cut to length*3/4
		// characters; other labels are cut to length-3 characters. Each cut label gets ...
		// appended.
		if (value == null || content == null || length <= 10)
			return "";
		String sOption = "";
		int iLength = (value.length > content.length) ? content.length
				: value.length;
		for (int i = 0; i < iLength; i++) {
			if (content[i] != null) {
				if (EncodingUtil.isChinese(content[i])) {
					// Example with length 12: a Chinese label of 8 chars counts as 10 and is kept
					// whole, while one of 9 counts as 12 and is cut to 9 chars plus .... The cut
					// never runs past the label, because reaching the else branch means 4L/3 is at
					// least length, so L is at least length*3/4.
					if (content[i].length() * 4 / 3 < length) {
						sOption = new StringBuffer().append(sOption).append("<option value=\"").append(
								escapeHtml(value[i])).append("\">").append(escapeHtml(content[i]))
								.append("</option>\n").toString();
					} else {
						sOption = new StringBuffer()
								.append(sOption)
								.append("<option value=\"")
								.append(escapeHtml(value[i]))
								.append("\">")
								.append(
										escapeHtml(content[i].substring(0, length * 3 / 4)))
								.append("...").append("</option>\n").toString();
					}
				} else {
					// Example with length 12: an 11-char label is kept, and a 15-char label is cut
					// to its first 9 chars plus ..., so 12 chars are shown. Since length is above
					// 10, length-3 is always positive and below the label length here.
					if (content[i].length() < length) {
						sOption = new StringBuffer().append(sOption).append("<option value=\"").append(
								escapeHtml(value[i])).append("\">").append(escapeHtml(content[i]))
								.append("</option>\n").toString();
					} else {
						sOption = new StringBuffer().append(sOption)
								.append("<option value=\"").append(escapeHtml(value[i]))
								.append("\">").append(
										escapeHtml(content[i].substring(0, length - 3)))
								.append("...").append("</option>\n").toString();
					}
				}
			}
		}
		return sOption;
	}

	/**
	 * to Html Option String with length control
	 */
	public static String toHtmlOption(int value, String[] content, int length) {
		// Uses the same length rules as the String[] overload, with option values value+i by array
		// index. A skipped null label still uses up its index, so each value stays tied to its
		// array position.
		if (content == null || length <= 10)
			return "";
		String sOption = "";
		int iLength = content.length;
		for (int i = 0; i < iLength; i++) {
			if (content[i] != null) {
				if (EncodingUtil.isChinese(content[i])) {
					if (content[i].length() * 4 / 3 < length) {
						sOption = new StringBuffer().append(sOption).append(
								"<option value=\"").append(String.valueOf(value + i))
								.append("\">").append(escapeHtml(content[i])).append(
										"</option>\n").toString();
					} else {
						sOption = new StringBuffer()
								.append(sOption)
								.append("<option value=\"")
								.append(String.valueOf(value + i))
								.append("\">")
								.append(
										escapeHtml(content[i].substring(0, length * 3 / 4)))
								.append("...").append("</option>\n").toString();
					}
				} else {
					if (content[i].length() < length) {
						sOption = new StringBuffer().append(sOption).append(
								"<option value=\"").append(String.valueOf(value + i))
								.append("\">").append(escapeHtml(content[i])).append(
										"</option>\n").toString();
					} else {
						sOption = new StringBuffer().append(sOption).append(
								"<option value=\"").append(String.valueOf(value + i))
								.append("\">").append(
										escapeHtml(content[i].substring(0, length - 3)))
								.append("...").append("</option>\n").toString();
					}
				}
			}
		}
		return sOption;
	}

	/**
	 * simply append one parameter to the original parameter string
	 */
	public static String appendRequestParameter(String currParam,
			String paramName, String paramValue) {
		// Nothing is appended when paramValue is empty, and the & separator is added only when
		// currParam already has content. Neither the name nor the value is URL-encoded here.
		// Example: ("a=1", "b", "2") gives a=1&b=2.
		if (!StringUtil.empty(paramValue)) {
			if (!StringUtil.empty(currParam)) {
				currParam = new StringBuffer().append(currParam).append("&").toString();
			}
			currParam = new StringBuffer().append(currParam).append(paramName).append("=").append(
					paramValue).toString();
		}
		return currParam;
	}

	/**
	 * change the integer value to the format like
	 * 115=1.15 1123=11.23
	 */
	public static String toYuan(int i) {
		// Widens to long and uses the long overload.
		return toYuan((long) i);
	}

	/**
	 * change the integer value to the format like 115=1.15 1123=11.23
	 */
	public static String toYuan(long i) {
		// Input is an amount in hundredths. 0 gives 0.00, -1 gives N/A rather than -0.01, and
		// other negatives format the absolute value with a leading minus, so -250 gives -2.50.
		if (i == 0)
			return "0.00";
		else if (i > 0)
			return getYuanValue(i);
		else if (i == -1)
			return "N/A";
		else
			return new StringBuffer().append("-").append(
					getYuanValue(Math.abs(i))).toString();
	}

	/**
	 * Called only with a positive value by toYuan. Amounts under 100 get a 0. or 0.0 prefix, so 7
	 * gives 0.07 and 45 gives 0.45. Larger amounts split into i/100 and the remainder, and a
	 * one-digit remainder is padded, so 1205 gives 12.05.
	 */
	private static String getYuanValue(long i) {
		if (i <= 99) {
			if (i >= 10)
				return new StringBuffer().append("0.").append(
						String.valueOf(i)).toString();
			else
				return new StringBuffer().append("0.0").append(
						String.valueOf(i)).toString();
		} else {
			String yuan = String.valueOf(i / 100);
			long fen = i - (i / 100) * 100;
			if (fen < 10)
				return new StringBuffer().append(yuan).append(".0").append(
						String.valueOf(fen)).toString();
			else
				return new StringBuffer().append(yuan).append(".").append(
						String.valueOf(fen)).toString();
		}
	}

	/**
	 * export "Attachment" Head To Stream
	 */
	public static void exportAttachmentHead(HttpServletResponse response,
			String filename) throws IOException {
		// The charset in the content type is fixed to gb2312. filename goes into the
		// Content-Disposition header between double quotes exactly as given. This overload takes
		// no File, so no content length is set.
		String hintHead = "exportAttachmentHead";
		getLogger().debug(new StringBuffer().append(hintHead).append(
				", export attachment, filename = ").append(filename).toString());
		response.setContentType("APPLICATION/OCTET-STREAM;charset=gb2312");
		response.setHeader("Content-Disposition",
				new StringBuffer().append("attachment; filename=\"").append(
						filename).append("\"").toString());

	}

	/**
	 * export "Attachment" Head To Stream
	 */
	public static void exportAttachmentHead(HttpServletResponse response,
			File file, String filename) {
		// Delegates with gb2312 as the charset.
		exportAttachmentHead(response, file, filename, "gb2312");
	}

	/**
	 * export "Attachment" Head To Stream
	 */
	public static void exportAttachmentHead(HttpServletResponse response,
			File file, String filename, String charset) {
		String hintHead = "exportAttachmentHead";
		getLogger().debug(new StringBuffer().append(hintHead).append(
				", export attachment, filename = ").append(filename).toString());
		response.setContentType(new StringBuffer().append("APPLICATION/OCTET-STREAM;charset=").append(
				charset).toString());
		response.setHeader("Content-Disposition",
				new StringBuffer().append("attachment; filename=\"").append(
						filename).append("\"").toString());
		// The declared length is file.length() narrowed to int. Headers must be set before any
		// body bytes are written, which the exportAttachment overloads ensure by calling this
		// first.
		response.setContentLength((int) file.length());
	}

	/**
	 * Byte-array variant of the header setter. ISO-8859-1 maps each byte to exactly one char, so
	 * each byte of the name becomes one character of the header value.
	 */
	public static void exportAttachmentHead(HttpServletResponse response,
			File file, byte[] filename, String charset) {
		String hintHead = "exportAttachmentHead";
		getLogger().debug(new StringBuffer().append(hintHead).append(
				", export attachment, filename = ").append(filename).toString());
		response.setContentType(new StringBuffer().append("APPLICATION/OCTET-STREAM;charset=").append(
				charset).toString());
		StringBuffer sb = new StringBuffer();
		sb.append("attachment; filename=\"");
		try {
			String s = new String(filename, "ISO-8859-1");
			sb.append(s);
		} catch (Exception e) {
		}
		sb.append("\"");
		response.setHeader("Content-Disposition", sb.toString());
		response.setContentLength((int) file.length());
	}

	/**
	 * Copies content to the response stream in 64 KiB chunks until read returns -1. Neither stream
	 * is closed here; callers that open the input close it themselves, as the File-based
	 * exportAttachment overloads do.
	 */
	public static void exportAttachmentContent(HttpServletResponse response,
			InputStream content) throws IOException {
		byte[] buffer = new byte[65536];
		int length = 0;
		OutputStream os = response.getOutputStream();
		try {
			while ((length = content.read(buffer, 0, buffer.length)) != -1) {
				os.write(buffer, 0, length);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * export "Attachment" by content
	 */
	public static void exportAttachment(HttpServletResponse response,
			String filename, String content) throws IOException {
		// Headers are set before the output stream is first used; print writes the whole String
		// through the ServletOutputStream.
		exportAttachmentHead(response, filename);
		response.getOutputStream().print(content);
	}

	/**
	 * export "Attachment" by content
	 */
	public static void exportAttachment(HttpServletResponse response,
			String filename, StringBuffer content) throws IOException {
		exportAttachmentHead(response, filename);
		response.getOutputStream().print(content.toString());
	}

	/**
	 * export "Attachment" by content
	 */
	public static void exportAttachment(HttpServletResponse response,
			String filename, InputStream content) throws IOException {
		// The InputStream is streamed but not closed, so the caller keeps ownership of it.
		exportAttachmentHead(response, filename);
		exportAttachmentContent(response, content);
	}

	/**
	 * export "Attachment" by file
	 */
	public static void exportAttachment(HttpServletResponse response,
			File file, String destFileName) throws IOException {
		// The file is opened before any header is set, so a missing file throws
		// FileNotFoundException before the response is touched. The finally block closes the
		// stream whether or not the copy succeeds.
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(
				file));
		try {
			exportAttachmentHead(response, file, destFileName);
			exportAttachmentContent(response, bis);
		} finally {
			bis.close();
		}
	}

	/**
	 * export "Attachment" by file
	 */
	public static void exportAttachment(HttpServletResponse response,
			File file, String destFileName, String charset) throws IOException {
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(
				file));
		try {
			// Same order as the three-argument File overload, with the charset passed through to
			// the content type.
			exportAttachmentHead(response, file, destFileName, charset);
			exportAttachmentContent(response, bis);
		} finally {
			bis.close();
		}
	}

	public static void exportAttachment(HttpServletResponse response,
			File file, byte[] destFileName, String charset) throws IOException {
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(
				file));
		try {
			// Same order again, using the byte-array header variant for the file name.
			exportAttachmentHead(response, file, destFileName, charset);
			exportAttachmentContent(response, bis);
		} finally {
			bis.close();
		}
	}

	// change the length of date part to 2
	public static String add02Date(String sDate) {
		// Null is returned as is. Only a single-character value gets a 0 in front, so 7 gives 07,
		// while 12 and the empty string come back unchanged.
		if (null == sDate)
			return sDate;
		return (sDate.length() == 1) ? new StringBuffer().append("0").append(sDate)
				.toString() : sDate;
	}

	/**
	 * add a param map to url parameter
	 */
	public static String addParamMap(String page, Map paramMap) {
		// A null or empty map returns the page unchanged; an empty page is also returned
		// unchanged, so no parameters are attached to it.
		if (paramMap != null && paramMap.size() > 0) {
			if (StringUtil.empty(page)) {
				return page;
			} else {
				String param = "";
				Iterator iter = paramMap.entrySet().iterator();
				// Entries with a null value, or a value that StringUtil.empty accepts, are left
				// out. Keys are cast to String, neither keys nor values are URL-encoded, and the
				// order follows the map's iterator.
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					String key = (String) entry.getKey();
					Object obj = entry.getValue();
					if (obj != null) {
						String val = obj.toString();

						if (!StringUtil.empty(val)) {
							if (!StringUtil.zero(param)) {
								param = new StringBuffer().append(param).append("&").toString();
							}
							param = new StringBuffer().append(param).append(key).append("=").append(val).toString();
						}
					}
				}

				// The page is split on ? by StringUtil.split. No pieces returns the parameters
				// alone. One piece means there is no query yet, so ? and the parameters are added.
				// More pieces mean a query exists, so the parameters follow an &.
				String[] set = StringUtil.split(page, "?");
				if (set.length == 0) {
					return param;
				} else if (set.length == 1) {
					return new StringBuffer().append(set[0]).append("?").append(param).toString();
				} else {
					return new StringBuffer().append(page).append("&").append(param).toString();
				}
			}
		} else {
			return page;
		}
	}

	/**
	 * call servlet by URL connection
	 */
	public static String callServlet(String surl, String command) {
		// Any failure, including a malformed URL or an I/O error, is logged and the empty-string
		// result is returned.
		String result = "";

		try {
			// Create the request URL
			URL url = new URL(surl);

			// Encode the whole command for the request body
			String qry = URLEncoder.encode(command);

			// Open a connection to the URL 
			URLConnection uc = url.openConnection();
			// Output must be enabled before getOutputStream is called, and the body must be
			// written before getInputStream, which completes the request and reads the reply.
			uc.setDoInput(true);
			uc.setDoOutput(true);
			uc.setRequestProperty("Content-type",
					"application/x-www-form-urlencoded");

			// Send the parameters
			DataOutputStream dos = new DataOutputStream(uc.getOutputStream());
			// writeBytes keeps only the low byte of each char; URL-encoded text is ASCII, so
			// nothing is lost.
			dos.writeBytes(qry);
			dos.flush();
			dos.close();

			// Read the response byte by byte
			DataInputStream dis = new DataInputStream(uc.getInputStream());
			// Each byte is cast straight to a char, so the reply is read as ISO-8859-1 and a
			// multi-byte character comes back as one char per byte.
			int c = dis.read();
			StringBuffer sb = new StringBuffer();
			while (c != -1) {
				sb.append((char) c);
				c = dis.read();
			}
			dis.close();
			result = sb.toString();
			getLogger().debug(result);
		} catch (Throwable ex) {
			getLogger().error("call servlet failure", ex);
		}
		return result;
	}

	/**
	 * get the resource info
	 */
	public static String toResInfo(String resKey) {
		// Returns whatever ResourceUtil gives for the key.
		return ResourceUtil.getResourceString(resKey);
	}

	/**
	 * get the info like MessageFormat.format(resKey, new String[]{argKey1});
	 */
	public static String toResInfo(String resKey, String argKey1) {
		// argKey1 is itself a resource key: it is resolved first, and the resolved text becomes
		// the argument to resKey.
		return ResourceUtil.getResourceString(resKey, ResourceUtil
				.getResourceString(argKey1));
	}

	/**
	 * get the info like MessageFormat.format(resKey, new
	 * String[]{argKey1,argKey2});
	 */
	public static String toResInfo(String resKey, String argKey1, String argKey2) {
		// Both argument keys are resolved as resources before being passed to resKey.
		return ResourceUtil.getResourceString(resKey, ResourceUtil
				.getResourceString(argKey1), ResourceUtil
				.getResourceString(argKey2));
	}

	public static String toObjectResInfo(String resKey, Class clazz) {
		// Uses the class's fully qualified name as the argument key, so the resource text for that
		// name is looked up and passed to resKey.
		return WebUtil.toResInfo(resKey, clazz.getName());
	}

	/**
	 * clean session data.
	 */
	public static void cleanSessionData(HttpServletRequest request) {
		// getSession(true) creates a session if none exists, so invalidate always has a session to
		// end.
		request.getSession(true).invalidate();
	}
}
