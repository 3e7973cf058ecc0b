package com.pf.util.context;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class ContextUtilTest {

	@Test
	public void convertContextExpandsNamesFromTheContext() throws Exception {
		GeneralContext context = new GeneralContext();
		context.put("name", "world");
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(2024, Calendar.MARCH, 5, 6, 7, 8);
		context.put("when", cal);
		assertEquals("hello world at 2024-03-05 06:07:08.",
				ContextUtil.convertContext("hello ${name} at ${when}.", context));
	}
}
