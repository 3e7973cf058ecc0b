/*
 * Formats the bytes of a string, encoded in a given charset, as a hex dump for log output.
 */
package com.pf.util.logger;

import java.io.UnsupportedEncodingException;

/**
 * Hex dump of text bytes for logging.
 */
public class DumpPackage {

	/**
	 * Sixteen bytes a line: offset, hex bytes and the printable ASCII chars ('.' for others).
	 */
	public static String dumpPackage(String text, String charset) throws UnsupportedEncodingException {
		byte[] bytes = text.getBytes(charset);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i += 16) {
			StringBuffer chars = new StringBuffer();
			// The offset as eight hex digits, so the second line starts with "00000010: ".
			sb.append(String.format("%08X: ", i));
			for (int j = i; j < i + 16; j++) {
				if (j < bytes.length) {
					// Masking turns the signed byte into 0..255, so byte 0xC3 prints as C3 rather
					// than a negative value.
					int b = bytes[j] & 0xff;
					sb.append(String.format("%02X ", b));
					chars.append(b >= 0x20 && b < 0x7f ? (char) b : '.');
				} else {
					// A short last line gets three blanks per missing byte, so its char column
					// lines up with the full lines.
					sb.append("   ");
				}
			}
			sb.append(' ').append(chars).append('\n');
		}
		return sb.toString();
	}
}
