/*
 * Each Rec subclass records its simple name in MADE when it is constructed, so the sorted MADE
 * shows how often each java action ran. writeSqlDefine puts one time-action per mode in a "modes"
 * group between sys.pre and sys.post. expected derives the counts from today's day of month and
 * weekday. A second pass rewrites the file and expects the action-type list to be read again.
 */
package com.pf.util.systask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.pf.util.filexchg.DefaultParserBuilder;
import com.pf.util.type.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Report actions of type java, whose classes below record each time they are made, run by the
 * schedule task on the hierarchy read from a sql-define.xml.
 */
public class ReportActionScheduleTest {

	static final List MADE = Collections.synchronizedList(new ArrayList());

	public static class Rec implements ReportExecutor {
		public Rec() {
			// getClass gives the runtime subclass, so each subclass records its own name.
			MADE.add(getClass().getSimpleName());
		}
	}
	public static class Pre extends Rec {}
	public static class Post extends Rec {}
	public static class Day1 extends Rec {}
	public static class Day2 extends Rec {}
	public static class Day3 extends Rec {}
	public static class Day4 extends Rec {}
	public static class Day5 extends Rec {}
	public static class Month31 extends Rec {}
	public static class Week5 extends Rec {}
	public static class Week6 extends Rec {}
	public static class Week7 extends Rec {}
	public static class Day2or3 extends Rec {}
	public static class NoMode extends Rec {}
	public static class Unknown extends Rec {}
	public static class Monthly extends Rec {}
	public static class Yearly extends Rec {}

	/**
	 * Each row holds a class name, a time-action type and a mode. Per the expected table, an empty
	 * or unknown mode still runs every day, and month and year actions run whatever their mode.
	 */
	private static final String[][] ACTIONS = {
		{"Day1", "day", "every_day_1"}, {"Day2", "day", "every_day_2"}, {"Day3", "day", "every_day_3"},
		{"Day4", "day", "every_day_4"}, {"Day5", "day", "every_day_5"}, {"Month31", "day", "every_month_31"},
		{"Week5", "day", "every_week_5"}, {"Week6", "day", "every_week_6"}, {"Week7", "day", "every_week_7"},
		{"Day2or3", "day", "every_day_2, every_day_3"}, {"NoMode", "day", ""}, {"Unknown", "day", "every_day_9"},
		{"Monthly", "month", "every_day_1"}, {"Yearly", "year", ""},
	};

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static String cls(String simpleName) {
		return ReportActionScheduleTest.class.getName() + "$" + simpleName;
	}

	private static String timeAction(String type, String mode, String simpleName) {
		return "<time-action type='" + type + "' mode='" + mode + "'><action-name>" + cls(simpleName)
				+ "</action-name></time-action>";
	}

	private void writeSqlDefine(File file, boolean withDay1, long lastModified) throws Exception {
		StringBuffer types = new StringBuffer();
		StringBuffer group = new StringBuffer();
		String[] all = {"Pre", "Post", "Day1", "Day2", "Day3", "Day4", "Day5", "Month31", "Week5", "Week6",
				"Week7", "Day2or3", "NoMode", "Unknown", "Monthly", "Yearly"};
		for (int i = 0; i < all.length; i++) {
			// Only the action-type entry for Day1 is dropped. Its time-action stays in the group.
			if (withDay1 || !"Day1".equals(all[i])) {
				types.append("<action name='").append(cls(all[i])).append("' type='java'/>");
			}
		}
		for (int i = 0; i < ACTIONS.length; i++) {
			group.append(timeAction(ACTIONS[i][1], ACTIONS[i][2], ACTIONS[i][0]));
		}
		String xml = "<sql-define><report-type><action-type>" + types + "</action-type><action-hierarchy>"
				+ "<action-group name='sys.pre'>" + timeAction("day", "every_day_1", "Pre") + "</action-group>"
				+ "<action-group name='modes'>" + group + "</action-group>"
				+ "<action-group name='sys.post'>" + timeAction("day", "", "Post") + "</action-group>"
				+ "</action-hierarchy></report-type></sql-define>";
		FileOutputStream out = new FileOutputStream(file);
		out.write(xml.getBytes("UTF-8"));
		out.close();
		// The second write is stamped 30 seconds after the first, so the file's modification time
		// changes between the passes.
		file.setLastModified(lastModified);
	}

	/** How many times each action runs for two days of one month and one of the next. */
	private static List expected(Calendar today, boolean withDay1) {
		// Modes are matched against today, not against the run days. On day 12, for example,
		// every_day_2, every_day_3, every_day_4 and Day2or3 match, while every_day_5 does not.
		int day = today.get(Calendar.DAY_OF_MONTH);
		int week = today.get(Calendar.DAY_OF_WEEK);
		// Entries line up with ACTIONS by index. every_month_31 matches the first or last day of
		// the month, and every_week_5, 6 and 7 mean Friday, Saturday and Sunday.
		boolean[] match = {
			withDay1, day % 2 == 0, day % 3 == 0, day % 4 == 0, day % 5 == 0,
			day == 1 || day == today.getActualMaximum(Calendar.DAY_OF_MONTH),
			week == Calendar.FRIDAY, week == Calendar.SATURDAY, week == Calendar.SUNDAY,
			day % 2 == 0 || day % 3 == 0, true, true, true, true,
		};
		List list = new ArrayList();
		// Pre and Post run once for each distinct day.
		add(list, "Pre", 3);
		for (int i = 0; i < ACTIONS.length; i++) {
			// day actions run once per day; month ones once per month; year ones once
			add(list, ACTIONS[i][0], match[i] ? ("day".equals(ACTIONS[i][1]) ? 3 : "month".equals(ACTIONS[i][1]) ? 2 : 1) : 0);
		}
		add(list, "Post", 3);
		Collections.sort(list);
		return list;
	}

	private static void add(List list, String name, int times) {
		for (int i = 0; i < times; i++) {
			list.add(name);
		}
	}

	private static List run(Progress progress) {
		MADE.clear();
		// The repeated 20240302 must run only once, as the expected counts assume.
		ReportActionConfig.getActionHierarchy().executeByScheduleTask(
				Arrays.asList(new Long[] {new Long(20240302), new Long(20240301), new Long(20240405), new Long(20240302)}),
				progress);
		List made = new ArrayList(MADE);
		Collections.sort(made);
		return made;
	}

	@Test
	public void scheduleTaskRunsTheActionsWhoseModeFitsToday() throws Exception {
		File file = folder.newFile("sql-define.xml");
		writeSqlDefine(file, true, System.currentTimeMillis() - 60000);
		DefaultParserBuilder.init(file.getPath());

		Calendar today = Calendar.getInstance();
		Progress progress = new Progress();
		List made = run(progress);
		// Skips the check when the run crossed midnight, because the expected counts depend on
		// today.
		assumeTrue(Calendar.getInstance().get(Calendar.DATE) == today.get(Calendar.DATE));
		assertEquals(expected(today, true), made);
		assertTrue(progress.isFinished());
		// Each constructed action counts as one finished step.
		assertEquals(made.size(), progress.getFinishCount());
		assertEquals(100, progress.getExecutePercent());

		// an action taken out of action-type no longer runs
		writeSqlDefine(file, false, System.currentTimeMillis() - 30000);
		// The same Progress is reused, and its counts must still balance after the second run.
		made = run(progress);
		assertEquals(expected(today, false), made);
		assertEquals(progress.getTotalCount(), progress.getFinishCount());
	}
}
