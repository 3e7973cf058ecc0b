/*
 * Checks the system task wrappers in three ways: the run time each Rpt, CdrClean and
 * SubConfTimeout wrapper derives from the clock, how SubConfTimeoutTaskWrapper reads its timeout
 * length and accept flag from configuration, and how RptTempTaskWrapper turns its task's argument
 * XML into a group name and a list of days. Wrappers are configured the way a task host does it,
 * through TaskConfigurable. The clock may pass midnight or a second boundary during a call, so
 * each clock-based expectation is sampled before and after the call, and the result must match one
 * of the two samples.
 */
package com.pf.util.systask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pf.util.tasched.TaskConfigurable;
import com.pf.util.task.Task;
import com.pf.util.type.TimeUtil;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.DefaultConfigurationBuilder;
import org.junit.Test;

public class SystemTaskWrapperTest {

	/**
	 * getDeclaredField looks only at the object's runtime class, so the named field must be
	 * declared there and not in a superclass.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Encoding to UTF-8 bytes and parsing them gives an Avalon Configuration tree whose root is
	 * the outer element of the given text.
	 */
	private static Configuration config(String xml) throws Exception {
		return new DefaultConfigurationBuilder().build(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	/** As a task host configures its wrappers: through TaskConfigurable. */
	private static void configure(Object wrapper, Configuration config) throws Exception {
		((TaskConfigurable) wrapper).taskConfiguration(config);
	}

	@Test
	public void systemWrappersRunForTheirDays() {
		Task task = new Task();
		// RptTaskWrapper must give the day of twelve hours ago as a yyyyMMdd number.
		long before = TimeUtil.toNumber(shifted(Calendar.HOUR_OF_DAY, -12), "yyyyMMdd");
		long rpt = new RptTaskWrapper(task).getRunTime();
		long after = TimeUtil.toNumber(shifted(Calendar.HOUR_OF_DAY, -12), "yyyyMMdd");
		assertTrue(rpt == before || rpt == after);

		// the month of yesterday, its day part 00
		before = TimeUtil.toNumber(shifted(Calendar.DAY_OF_MONTH, -1), "yyyyMM") * 100;
		// The yyyyMM of yesterday times 100 ends in 00. On the first of a month, this expected
		// value points at the previous month.
		long monthly = new RptMonthlyTaskWrapper(task).getRunTime();
		after = TimeUtil.toNumber(shifted(Calendar.DAY_OF_MONTH, -1), "yyyyMM") * 100;
		assertTrue(monthly + "", monthly == before || monthly == after);

		before = TimeUtil.toNumber(Calendar.getInstance(), "yyyyMMdd");
		// CdrCleanTaskWrapper uses today's date.
		long clean = new CdrCleanTaskWrapper(task).getRunTime();
		after = TimeUtil.toNumber(Calendar.getInstance(), "yyyyMMdd");
		assertTrue(clean == before || clean == after);

		SubConfTimeoutTaskWrapper timeout = new SubConfTimeoutTaskWrapper(task);
		before = TimeUtil.toNumber(Calendar.getInstance(), "yyyyMMddHHmmss");
		long sub = timeout.getRunTime();
		after = TimeUtil.toNumber(Calendar.getInstance(), "yyyyMMddHHmmss");
		// This wrapper runs to the second, so its run time must fall inside the window sampled
		// around the call, and its format string must agree with that precision.
		assertTrue(sub >= before && sub <= after);
		assertEquals("yyyyMMddHHmmss", timeout.getRunTimeFormat());
	}

	private static Calendar shifted(int field, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.add(field, amount);
		return cal;
	}

	@Test
	public void subConfTimeoutReadsItsLength() throws Exception {
		SubConfTimeoutTaskWrapper wrapper = new SubConfTimeoutTaskWrapper();
		try {
			// These are parallel arrays. Hours, days, minutes and seconds are converted (48h = 2d
			// = 172800, 90m = 90 × 60 = 5400), and both an empty text and an unknown unit give
			// 172800.
			String[] lengths = {"48h", "2d", "90m", "30s", "", "5x"};
			int[] seconds = {172800, 172800, 5400, 30, 172800, 172800};
			for (int i = 0; i < lengths.length; i++) {
				// The static is preset to 1 on each round, so the assertion proves the
				// configuration wrote the value and did not inherit it from the previous round.
				SubConfTimeoutTaskWrapper.timeoutSecond = 1;
				configure(wrapper, config("<task><SubConfTimeout><AcceptAfterTimeout>true</AcceptAfterTimeout>"
						+ "<TimeoutLength>" + lengths[i] + "</TimeoutLength></SubConfTimeout></task>"));
				assertEquals(lengths[i], seconds[i], SubConfTimeoutTaskWrapper.timeoutSecond);
				assertTrue(SubConfTimeoutTaskWrapper.acceptAfterTimeout);
			}
			// A task element with no SubConfTimeout child resets both statics: the timeout to
			// 172800 seconds and the accept flag to false.
			configure(wrapper, config("<task/>"));
			assertEquals(172800, SubConfTimeoutTaskWrapper.timeoutSecond);
			assertFalse(SubConfTimeoutTaskWrapper.acceptAfterTimeout);
		} finally {
			// Both settings are statics shared by every wrapper, so they are restored to the class
			// defaults even when an assertion fails.
			SubConfTimeoutTaskWrapper.timeoutSecond = SubConfTimeoutTaskWrapper.DEFAULT_TIMEOUT_HOUR * 3600;
			SubConfTimeoutTaskWrapper.acceptAfterTimeout = SubConfTimeoutTaskWrapper.DEFAULT_ACCEPTAFTERTIMEOUT;
		}
	}

	@Test
	public void tempReportArgumentsRoundTripIntoGroupAndDays() throws Exception {
		Map args = new HashMap();
		// The group name holds XML special characters, which must be escaped on the way out and
		// restored on the way back.
		args.put(RptTaskConfig.TAG_ActionGroupName, "grp<&>1");
		args.put(RptTaskConfig.TAG_StartDay, "20240227");
		args.put(RptTaskConfig.TAG_EndDay, "20240302");
		String xml = RptTaskConfig.toReportExecuteArgumentXml(args);
		assertEquals(args, RptTaskConfig.toReportExecuteArgumentMap(xml));
		// Malformed XML yields an empty map rather than an exception.
		assertTrue(RptTaskConfig.toReportExecuteArgumentMap("<Report><Execute>").isEmpty());

		Task task = new Task();
		task.setArgumentSpecial(xml);
		RptTempTaskWrapper wrapper = new RptTempTaskWrapper(task);
		// Passing a null Configuration shows that the group and days come from the task's special
		// argument alone.
		configure(wrapper, null);
		assertEquals("grp<&>1", field(wrapper, "groupName"));
		// These are every day from the start day to the end day inclusive, as yyyyMMdd numbers,
		// across the leap day and the month end.
		assertEquals(Arrays.asList(new Long[] {new Long(20240227), new Long(20240228), new Long(20240229),
				new Long(20240301), new Long(20240302)}), field(wrapper, "runTimeList"));

		// no group, an end day that does not parse: empty group, no days
		args.remove(RptTaskConfig.TAG_ActionGroupName);
		args.put(RptTaskConfig.TAG_EndDay, "tomorrow");
		task.setArgumentSpecial(RptTaskConfig.toReportExecuteArgumentXml(args));
		// The same wrapper is reconfigured, so its group name and day list are replaced, not
		// appended to.
		configure(wrapper, null);
		assertEquals("", field(wrapper, "groupName"));
		// An unparsable end day gives an empty list, not null, and no days at all.
		assertEquals(Arrays.asList(new Object[0]), field(wrapper, "runTimeList"));
	}
}
