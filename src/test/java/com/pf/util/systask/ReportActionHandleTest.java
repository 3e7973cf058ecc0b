/*
 * Each procedure alias records its arguments in CALLS. A second thread runs regenReport on group
 * rpt6 while year blocks on yearGate, so progress, the current action name and the elapsed time
 * can be read in the middle of the run. After the gate is released, the full call list is checked.
 * A second test checks that the day-before argument steps back one calendar day rather than a
 * fixed number of hours.
 */
package com.pf.util.systask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pf.util.db.DBHelper;
import com.pf.util.filexchg.DefaultParserBuilder;
import com.pf.util.spring.SpringBeanFactory;
import com.pf.util.type.TimeUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * regenReport on a sql-define.xml of its own; the procedures are H2 aliases of the methods below,
 * which record what they receive.
 */
public class ReportActionHandleTest {

	/**
	 * Shared by the test thread and the thread that runs the report, hence synchronized.
	 */
	static final List CALLS = Collections.synchronizedList(new ArrayList());
	/**
	 * A count of 0 lets year return at once. The test replaces it with a count of 1 to hold year
	 * until countDown.
	 */
	static volatile CountDownLatch yearGate = new CountDownLatch(0);

	public static void pre(long sysdate1HH) {
		CALLS.add("PRE " + sysdate1HH);
	}

	public static void day(long yyyyMMdd, long minus1MM, long plus1MM, long minus1dd, String user) {
		CALLS.add("DAY " + yyyyMMdd + " " + minus1MM + " " + plus1MM + " " + minus1dd + " " + user);
	}

	public static void month(long yyyyMM00, long yyyyMM) {
		CALLS.add("MONTH " + yyyyMM00 + " " + yyyyMM);
	}

	public static void year(long yyyy) throws InterruptedException {
		CALLS.add("YEAR " + yyyy);
		// The wait is capped at 10 seconds, so a failing test cannot block the worker forever.
		yearGate.await(10, TimeUnit.SECONDS);
	}

	public static void post(String user) {
		CALLS.add("POST " + user);
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void createProcedures() throws Exception {
		Connection conn = SpringBeanFactory.getConnection();
		try {
			Statement st = conn.createStatement();
			String[] names = {"pre", "day", "month", "year", "post"};
			for (int i = 0; i < names.length; i++) {
				// IF NOT EXISTS lets the set-up run again on the same database. The aliases are
				// named P6_PRE, P6_DAY and so on.
				st.execute("CREATE ALIAS IF NOT EXISTS P6_" + names[i].toUpperCase() + " FOR '"
						+ ReportActionHandleTest.class.getName() + "." + names[i] + "'");
			}
			st.close();
		} finally {
			DBHelper.closeConnection(conn);
		}
	}

	private static String action(String name, String[] args) {
		StringBuffer sb = new StringBuffer("<action name='" + name + "' type='plsql'>");
		for (int i = 0; i < args.length; i++) {
			// Each arg name is a time token or a "user:" token, which the handle turns into one
			// procedure parameter.
			sb.append("<arg name='").append(args[i]).append("'/>");
		}
		return sb.append("</action>").toString();
	}

	private static String timeAction(String type, String name) {
		// Every time action gets mode every_week_7. The expected calls show that regenReport runs
		// them whatever the weekday.
		return "<time-action type='" + type + "' mode='every_week_7'><action-name>" + name
				+ "</action-name></time-action>";
	}

	private void useSqlDefine() throws Exception {
		// Group other6 also calls P6_DAY but is not regenerated, so it must not run. sys.pre and
		// sys.post wrap the chosen group.
		String xml = "<sql-define><report-type><action-type>"
				+ action("P6_PRE", new String[] {"time_yyyyMMddHHmmss_of_sysdate_1HH"})
				+ action("P6_DAY", new String[] {"time_yyyyMMdd", "time_yyyyMMdd_1MM", "time_yyyyMMdd_MM1",
						"time_yyyyMMdd_1dd", "user: abc"})
				+ action("P6_MONTH", new String[] {"time_yyyyMM00", "time_yyyyMM"})
				+ action("P6_YEAR", new String[] {"time_yyyy"})
				+ action("P6_POST", new String[] {"user:done"})
				+ "</action-type><action-hierarchy>"
				+ "<action-group name='sys.pre'>" + timeAction("day", "P6_PRE") + "</action-group>"
				+ "<action-group name='other6'>" + timeAction("day", "P6_DAY") + "</action-group>"
				+ "<action-group name='rpt6'>" + timeAction("day", "P6_DAY") + timeAction("month", "P6_MONTH")
				+ timeAction("year", "P6_YEAR") + "</action-group>"
				+ "<action-group name='sys.post'>" + timeAction("day", "P6_POST") + "</action-group>"
				+ "</action-hierarchy></report-type></sql-define>";
		File file = folder.newFile("sql-define.xml");
		FileOutputStream out = new FileOutputStream(file);
		out.write(xml.getBytes("UTF-8"));
		out.close();
		// Runs before the handle is built, so the hierarchy comes from this file.
		DefaultParserBuilder.init(file.getPath());
	}

	/**
	 * The current time minus one hour, as a yyyyMMddHHmmss number. Taken before and after the run,
	 * it brackets the values that PRE received.
	 */
	private static long sysdate1HH() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.HOUR_OF_DAY, -1);
		return TimeUtil.toNumber(cal, "yyyyMMddHHmmss");
	}

	@Test
	public void regenReportRunsPreGroupAndPostWithTheirArguments() throws Exception {
		useSqlDefine();
		final ReportActionHandle handle = new ReportActionHandle();
		// The days are given in descending order. The expected DAY calls show they run in
		// ascending order.
		final List days = Arrays.asList(new Long[] {new Long(20240301), new Long(20240229)});
		CALLS.clear();
		// Reset before the thread starts so that year blocks.
		yearGate = new CountDownLatch(1);
		long before = sysdate1HH();
		Thread run = new Thread() {
			public void run() {
				handle.regenReport("rpt6", days);
			}
		};
		run.start();
		try {
			long end = System.currentTimeMillis() + 10000;
			// Polls for up to 10 seconds until the worker is inside year.
			while (!CALLS.contains("YEAR 2024") && System.currentTimeMillis() < end) {
				Thread.sleep(20);
			}
			// held in the year action: pre (2), the day and month actions (2 + 2) done, post not yet counted
			assertFalse(handle.isFinished());
			// The name shows the procedure and, in brackets, the year as a yyyyMMdd number with
			// month and day zeroed.
			assertEquals(" (P6_YEAR)[20240000] ", handle.getActionName());
			// Six of seven counted steps are done. Integer division gives 600 / 7 = 85.
			assertEquals(6 * 100 / 7, handle.getPercent());
			long duration = handle.getDurationMillisecond();
			Thread.sleep(30);
			// While the run is going, the duration keeps growing.
			assertTrue(handle.getDurationMillisecond() > duration);
		} finally {
			// Released in finally so the worker is not left blocked when an assertion fails.
			yearGate.countDown();
		}
		run.join(10000);
		long after = sysdate1HH();

		assertTrue(handle.isFinished());
		assertEquals(100, handle.getPercent());
		assertEquals("", handle.getActionName());
		long duration = handle.getDurationMillisecond();
		Thread.sleep(30);
		// Once finished, the duration is frozen.
		assertEquals(duration, handle.getDurationMillisecond());

		List calls = new ArrayList(CALLS);
		// Two PRE, two DAY, two MONTH, one YEAR and two POST make nine calls.
		assertEquals(9, calls.size());
		for (int i = 0; i < 2; i++) {
			// substring(4) strips the "PRE " prefix.
			long sysdate = Long.parseLong(((String) calls.get(i)).substring(4));
			assertTrue(sysdate >= before && sysdate <= after);
		}
		// For 20240229 the arguments are one month back (20240129), one month on (20240329) and
		// the day before (20240228), and "user: abc" arrives trimmed as "abc". For 20240301 the
		// day before is 20240229. Month actions get yyyyMM00 and yyyyMM for each day's month.
		assertEquals(Arrays.asList(new String[] {
			"DAY 20240229 20240129 20240329 20240228 abc",
			"DAY 20240301 20240201 20240401 20240229 abc",
			"MONTH 20240200 202402",
			"MONTH 20240300 202403",
			"YEAR 2024",
			"POST done",
			"POST done"}), calls.subList(2, 9));

		// a group that is not there: nothing runs, finished at once
		CALLS.clear();
		handle.regenReport("nosuchgroup", days);
		assertTrue(CALLS.isEmpty());
		assertTrue(handle.isFinished());
		// No steps were counted, so the percent stays 0 even though the handle is finished.
		assertEquals(0, handle.getPercent());
	}

	private static Object arg(String name, long runTime) throws Exception {
		ReportActionArg arg = new ReportActionArg();
		arg.setName(name);
		// toObject evaluates the named time token against a yyyyMMdd run time.
		return arg.toObject(runTime);
	}

	@Test
	public void dayBeforeIsTheCalendarDayAcrossDaylightSaving() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		try {
			// clocks went forward on 31 March 2024 in Paris: that day had 23 hours
			TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
			// The day before was short. Taking 24 fixed hours from the start of 20240401 would
			// land at 23:00 on 20240330, so 20240331 proves the code steps back by calendar day.
			assertEquals(new Long(20240331), arg("time_yyyyMMdd_1dd", 20240401));
			// Across a leap February, the day before 20240301 is 20240229.
			assertEquals(new Long(20240229), arg("time_yyyyMMdd_1dd", 20240301));
		} finally {
			// The default zone is global state and must be restored for other tests.
			TimeZone.setDefault(zone);
		}
	}
}
