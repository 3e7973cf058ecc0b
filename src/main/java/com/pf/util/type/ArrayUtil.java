/*
 * Null-tolerant array checks and a string intersection.
 */
package com.pf.util.type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Array helpers.
 */
public class ArrayUtil {

	public static boolean empty(Object[] a) {
		return a == null || a.length == 0;
	}

	/**
	 * The elements of a that are also in b, in a's order.
	 */
	public static String[] toIntersectSet(String[] a, String[] b) {
		List result = new ArrayList();
		// A null b acts as an empty array and a null a gives an empty result; duplicates in a are
		// kept, so a = {x, x} and b = {x} give {x, x}.
		List other = b == null ? new ArrayList() : Arrays.asList(b);
		for (int i = 0; a != null && i < a.length; i++) {
			if (other.contains(a[i]))
				result.add(a[i]);
		}
		return (String[]) result.toArray(new String[result.size()]);
	}
}
