package com.pf.util.systask;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;

public class ReportActionHandleTest {

	private static Object arg(String name, long runTime) throws Exception {
		ReportActionArg arg = new ReportActionArg();
		arg.setName(name);
		return arg.toObject(runTime);
	}

	@Test
	public void dayBeforeIsTheCalendarDayAcrossDaylightSaving() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		try {
			// clocks went forward on 31 March 2024 in Paris: that day had 23 hours
			TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
			assertEquals(new Long(20240331), arg("time_yyyyMMdd_1dd", 20240401));
			assertEquals(new Long(20240229), arg("time_yyyyMMdd_1dd", 20240301));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
