/*
 * Covers Task's progress handling and helpers: a Progress stored as XML in the task's process data
 * and rendered as an HTML table, the validation messages of Task and TaskType, name and argument
 * conversions, the push package argument format, and ParserType's list of file types. Validation
 * failures are checked through both the user and detail messages of GeneralException. Progress
 * values go in through setProcessSpecial and come back through getProgress and getProcessInfo, and
 * the task status can override the stored finished flag.
 */
package com.pf.util.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pf.util.exception.GeneralException;
import com.pf.util.type.Progress;
import com.pf.util.type.TimeUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class TaskProgressTest {

	private static Progress progress(boolean finished, int total, int done, String memo, long start, long end) {
		Progress p = new Progress();
		p.setFinished(finished);
		p.setTotalCount(total);
		p.setFinishCount(done);
		p.setMemo(memo);
		p.setStartMillisecond(start);
		p.setEndMillisecond(end);
		return p;
	}

	private static String row(String name, String value) {
		// One two-cell table row in the form the HTML output uses.
		return "<tr><td>" + name + "</td><td>" + value + "</td></tr>";
	}

	@Test
	public void progressIsStoredAsXmlAndShownAsHtml() {
		Task task = new Task();
		task.setStatus(Task.STATUS_RUN);
		long start = 1700000000000L;
		// The 61000 ms span shows as "1m 1.000s". The memo's leading and trailing spaces must
		// survive the XML round trip.
		task.setProcessSpecial(progress(true, 8, 5, " (p_day)[20240301] ", start, start + 61000));

		Progress p = task.getProgress();
		assertTrue(p.isFinished());
		assertEquals(8, p.getTotalCount());
		assertEquals(5, p.getFinishCount());
		assertEquals(" (p_day)[20240301] ", p.getMemo());
		assertEquals(start, p.getStartMillisecond());
		assertEquals(start + 61000, p.getEndMillisecond());

		// rows in the fixed tag order, times formatted, the flag through common.true
		assertEquals("<table>"
				+ row("Start time", TimeUtil.toString(start))
				+ row("End time", TimeUtil.toString(start + 61000))
				+ row("Duration", "1m 1.000s")
				+ row("Finished", "Yes")
				+ row("Memo", " (p_day)[20240301] ")
				+ row("Report total", "8")
				+ row("Report finished", "5")
				+ "</table>", task.getProcessInfo());

		// a running task keeps its stored flag; a stopped one is always finished
		task.setProcessSpecial(progress(false, 2, 1, "", 0, 0));
		assertFalse(task.getProgress().isFinished());
		// A zero start time is not written, so the stored XML has no start tag.
		assertFalse(task.getProcessSpecial().contains(Task.TAG_STARTTIME));
		task.setStatus(Task.STATUS_STOP);
		assertTrue(task.getProgress().isFinished());

		// no or broken process data: no html, a default progress
		task.setProcessSpecial("<Process><Execute>");
		// Malformed XML gives a default progress with zero total instead of an exception.
		assertEquals(0, task.getProgress().getTotalCount());
		task.setProcessSpecial((String) null);
		// Null process data gives an empty string, not an empty table.
		assertEquals("", task.getProcessInfo());
	}

	@Test
	public void tagHtmlShowsTimesAndAddsTheDuration() {
		// LinkedHashMap keeps insertion order, which the rows follow. Duration is appended last as
		// end minus start: 4000 − 1000 = 3000 ms, shown as "3.000s".
		Map map = new LinkedHashMap();
		map.put(Task.TAG_ENDTIME, "4000");
		map.put(Task.TAG_STARTTIME, "1000");
		map.put("Other", "x");
		assertEquals("<table>"
				+ row("End time", TimeUtil.toString(4000L))
				+ row("Start time", TimeUtil.toString(1000L))
				+ row("Other", "x")
				+ row("Duration", "3.000s")
				+ "</table>", Task.toTagHtml(map));
		// An empty map gives an empty string, not an empty table.
		assertEquals("", Task.toTagHtml(new LinkedHashMap()));
	}

	@Test
	public void validateNeedsStartTimeAndName() throws Exception {
		Task task = new Task();
		task.setTaskName("Rpt");
		// The name is set first, so the missing start time is the failure reported.
		assertInvalid(task, "The start time is required.", "null startTime");
		task.setStartTime(Calendar.getInstance());
		task.validate();
		task.setTaskName("");
		assertInvalid(task, "The task name is required.", "empty taskName");

		TaskType type = new TaskType();
		type.setTaskType(TaskType.TYPE_USER);
		type.setTaskName("Rpt");
		type.setTaskClass("com.pf.util.systask.RptTaskWrapper");
		type.validate();
		type.setTaskClass("");
		assertInvalid(type, "The task class is required.", "zero taskClass");
		type.setTaskName(null);
		assertInvalid(type, "The task type name is required.", "empty taskName");
		// 3 is not one of the accepted task types, so this check fails even though the name and
		// class are already invalid.
		type.setTaskType(3);
		assertInvalid(type, "The task type is not valid.", "invalidate taskType");
	}

	private static void assertInvalid(Object entity, String message, String detail) {
		try {
			if (entity instanceof Task) {
				((Task) entity).validate();
			} else {
				((TaskType) entity).validate();
			}
			// fail throws an AssertionError, which the GeneralException handler does not catch, so
			// a passing validate still ends the test.
			fail("valid: " + entity);
		} catch (GeneralException e) {
			assertEquals(message, e.getUserMessage());
			assertEquals(detail, e.getDetailMessage());
		}
	}

	@Test
	public void nameAndArgumentHelpers() {
		Task task = new Task();
		task.setTaskName("MyUserTask");
		assertEquals("MyUserTask", task.getTaskRealName());
		assertEquals("Report", Task.toTaskNameName(Task.NAME_RPT));
		assertEquals("Clear", Task.toImportPolicyName(Task.IMPORTPOLICY_CLEAR));

		String id1 = Task.newArgumentUniqueId();
		String id2 = Task.newArgumentUniqueId();
		// The id has exactly sixteen digits, begins with today's yyyyMMdd, and differs between two
		// immediate calls.
		assertTrue(id1, id1.matches("\\d{16}"));
		assertNotEquals(id1, id2);
		assertTrue(id1.startsWith(TimeUtil.toString("yyyyMMdd")));

		task.setArgument("20240301");
		// An eight-digit argument reads as a date and a fourteen-digit one as a date with time.
		assertEquals(20240301L, TimeUtil.toNumberOfyyyyMMdd(task.getArgumentCalendar()));
		task.setArgument("20240301123456");
		assertEquals("20240301123456", TimeUtil.toString(task.getArgumentCalendar(), "yyyyMMddHHmmss"));

		// Only when every name in the array is a CDR import name is the result true.
		assertTrue(Task.isCdrImportTask(new String[] {Task.NAME_CDR_FILE_IN, Task.NAME_CDR_TEMP_FILE_IN}));
		assertFalse(Task.isCdrImportTask(new String[] {Task.NAME_CDR_FILE_IN, Task.NAME_RPT}));
		// Names that are not legal user import names are dropped from the result.
		assertArrayEquals(new String[] {Task.NAME_SP_FILE_IN},
				Task.toLegalUserImportTaskNameSet(new String[] {Task.NAME_SP_FILE_IN, Task.NAME_RPT}));
		assertEquals("/JasperExport/abc/_abc.csv", Task.getJasperExportFilePathName("r", "abc"));
	}

	@Test
	public void pushPackageArgumentKeepsCommasOfTheMessage() {
		// Only the first comma separates the id from the message, so commas inside the message
		// survive, and an empty message still yields two parts.
		String arg = Task.toPushPackageArgument(42, "hi, there");
		assertEquals("42,hi, there", arg);
		assertArrayEquals(new String[] {"42", "hi, there"}, Task.fromPushPackageArgument(arg));
		assertArrayEquals(new String[] {"7", ""}, Task.fromPushPackageArgument(Task.toPushPackageArgument(7, "")));
	}

	@Test
	public void parserTypeSetListsEveryFileType() throws Exception {
		Set expected = new HashSet();
		// getFields returns only public fields, including inherited ones, and the loop keeps just
		// the static FILETYPE_ values.
		Field[] fields = ParserType.class.getFields();
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].getName().startsWith("FILETYPE_") && Modifier.isStatic(fields[i].getModifiers())) {
				expected.add(fields[i].get(null));
			}
		}
		String[] set = ParserType.toParserTypeSet();
		// Comparing the size as well catches duplicates in the returned array that the set
		// comparison alone would hide.
		assertEquals(expected.size(), set.length);
		assertEquals(expected, new HashSet(Arrays.asList(set)));
	}
}
