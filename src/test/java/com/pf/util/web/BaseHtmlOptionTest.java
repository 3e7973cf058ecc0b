/*
 * Checks BaseHtmlOption's natural ordering under its two compare modes, which are set on every
 * option before sorting.
 */
package com.pf.util.web;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class BaseHtmlOptionTest {

	private static String sorted(int compareBy, BaseHtmlOption[] options) {
		// The array is copied first, so the sort leaves its order unchanged and the same options
		// can be sorted again in another mode.
		List list = new ArrayList(Arrays.asList(options));
		for (int i = 0; i < options.length; i++) {
			options[i].setCompareby(compareBy);
		}
		Collections.sort(list);
		StringBuffer labels = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			labels.append(((BaseHtmlOption) list.get(i)).getLabel()).append(' ');
		}
		return labels.toString().trim();
	}

	@Test
	public void sortsByNumericValueOrByLabel() {
		BaseHtmlOption[] options = { new BaseHtmlOption("ten", 10L), new BaseHtmlOption("nine", "9"),
				new BaseHtmlOption("all", ""), new BaseHtmlOption("big", 3000000000L) };
		// By value, the empty value comes first and 3000000000, beyond int range, comes last, with
		// "9" before 10 as numbers.
		assertEquals("all nine ten big", sorted(BaseHtmlOption.COMPARE_BY_VALUE, options));
		assertEquals("all big nine ten", sorted(BaseHtmlOption.COMPARE_BY_LABEL, options));
		BaseHtmlOption[] text = { new BaseHtmlOption("b", "b"), new BaseHtmlOption("a", "a") };
		// Two non-numeric values still sort in value mode, here into "a b".
		assertEquals("a b", sorted(BaseHtmlOption.COMPARE_BY_VALUE, text));
	}
}
