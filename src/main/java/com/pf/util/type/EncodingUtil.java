/*
 * Static string transcoding helpers built on String.getBytes and the String(byte[], charset)
 * constructor.
 */
package com.pf.util.type;

import java.io.UnsupportedEncodingException;

/**
 * Conversions between Unicode strings and byte strings held as ISO-8859-1 characters, as the
 * database and old request encodings need them. Null passes through.
 */
public class EncodingUtil {
	public static final String ISO88591 = "ISO-8859-1";

	public static String getSystemEncoding() {
		return System.getProperty("file.encoding");
	}

	/**
	 * The string's bytes in enc, each seen as one ISO-8859-1 char.
	 */
	public static String toEncoding(String s, String enc) {
		// ISO-8859-1 maps each byte to one char 0..255, so the result goes back without loss
		// through toUnicode with the same enc.
		return convert(s, enc, ISO88591);
	}

	/**
	 * The reverse of toEncoding.
	 */
	public static String toUnicode(String s, String enc) {
		return convert(s, ISO88591, enc);
	}

	/**
	 * As toUnicode, but the string is kept as it is when it cannot be converted.
	 */
	public static String toUnicodeKeep(String s, String enc) {
		// Every exception is caught, a null s included, so this returns s as it is (null for null)
		// where convert would throw.
		try {
			return new String(s.getBytes(ISO88591), enc);
		} catch (Exception e) {
			return s;
		}
	}

	public static String ISO88591toGB2312(String s) {
		return toUnicode(s, "GB2312");
	}

	/**
	 * The string's bytes in from, read back in to.
	 */
	public static String convert(String s, String from, String to) {
		if (s == null)
			return null;
		try {
			return new String(s.getBytes(from), to);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name becomes an unchecked IllegalArgumentException that carries
			// the JDK's message.
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * True when the string holds a CJK character.
	 */
	public static boolean isChinese(String s) {
		for (int i = 0; s != null && i < s.length(); i++) {
			// Only the basic CJK Unified Ideographs block is checked; extension blocks and CJK
			// punctuation do not count.
			if (Character.UnicodeBlock.of(s.charAt(i)) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
				return true;
		}
		return false;
	}
}
