/*
 * Builds random strings of a chosen length, drawing each char independently from an alphabet
 * string.
 */
package com.pf.util.pwd;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Makes random strings from a given alphabet.
 */
public class PwdGenerator {

	/**
	 * Digits only, so a generated number can be stored as a long.
	 */
	public static final String KEY11 = "0123456789";

	/**
	 * One SecureRandom shared by all callers.
	 */
	private static Random random = new SecureRandom();

	/**
	 * length chars, each picked at random from key.
	 */
	public static String getPassword(String key, int length) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			// An empty key makes nextInt throw IllegalArgumentException; a length of 0 or less
			// gives "".
			sb.append(key.charAt(random.nextInt(key.length())));
		}
		return sb.toString();
	}
}
