/*
 * Tests CsvParserImpl reading lines into the nested Row bean and writing beans back out, driven by
 * RowFileIn definitions. Before each test, setUp loads five targets into DefaultParserBuilder.
 * "plain" has an extra stamp column, "headed" and "piped" use a head line, "loose" turns quoting
 * off and merges adjoining separators, and "dt" maps DtContent. Every parser shares one
 * FileTaskRecoder, whose HTML log shows the errors and warnings for each line. Several tests write
 * a file and parse it back to show that both directions agree.
 */
package com.pf.util.filexchg;

import static com.pf.util.filexchg.ParserDefinitionFolder.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pf.data.dt.DtContent;
import com.pf.util.type.TimeUtil;
import com.pf.util.web.entity.Entity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

public class CsvParserImplTest {
	@Rule
	public ParserDefinitionFolder tmp = new ParserDefinitionFolder();

	private FileTaskRecoder recoder;

	/**
	 * Property names match the item names in the definitions. getFileRowId, inherited from Entity,
	 * holds the 1-based input line number.
	 */
	public static class Row extends Entity {
		private String code;
		private int count;
		private float amount;
		private long total;
		private Calendar day;
		private Calendar stamp;

		public String getCode() { return code; }
		public void setCode(String code) { this.code = code; }
		public int getCount() { return count; }
		public void setCount(int count) { this.count = count; }
		public float getAmount() { return amount; }
		public void setAmount(float amount) { this.amount = amount; }
		public long getTotal() { return total; }
		public void setTotal(long total) { this.total = total; }
		public Calendar getDay() { return day; }
		public void setDay(Calendar day) { this.day = day; }
		public Calendar getStamp() { return stamp; }
		public void setStamp(Calendar stamp) { this.stamp = stamp; }
	}

	/**
	 * Item lengths cap the read value: code keeps 3 characters, so "abcdef" becomes "abc". Only
	 * amount carries error="continue"; the other items use the default, break.
	 */
	private static final String ITEMS = item(" pk=\"true\"", "code", "string", 3, "<head>Code</head>")
			+ item("", "count", "int", 5, "<head>Count</head>")
			+ item(" error=\"continue\"", "amount", "float", 8, "<head>Amount</head>")
			+ item("", "total", "long", 12, "<head>Total</head>")
			+ item("", "day", "calendar", 10, "<head>Day</head><format>yyyy-MM-dd</format>");

	@Before
	public void setUp() throws Exception {
		String dataClass = " dataClass=\"" + Row.class.getName() + "\"";
		// The stamp item has no format, so it uses the parser's own date form. The tests show this
		// as 14 digits, yyyyMMddHHmmss.
		tmp.load("<RowFileIn target=\"plain\"" + dataClass + ">" + ITEMS + item("", "stamp", "calendar", 14, "")
				+ "</RowFileIn><RowFileIn target=\"headed\" useHead=\"true\"" + dataClass + ">" + ITEMS
				+ "</RowFileIn><RowFileIn target=\"piped\" useHead=\"true\" csvSeperator=\"|\"" + dataClass + ">"
				+ ITEMS + "</RowFileIn><RowFileIn target=\"loose\" isEnclosedByEffective=\"false\""
				+ " csvConcatAdjoiningSeperator=\"true\"" + dataClass + ">" + ITEMS + "</RowFileIn>"
				+ "<RowFileIn target=\"dt\" useHead=\"true\" csvSeperator=\"|\" dataClass=\"" + DtContent.class.getName()
				+ "\">" + item("", "dtContentPk", "long", 12, "") + item("", "dtContent", "string", 20, "") + "</RowFileIn>");
		// A fresh log file for each test, so recoder.empty() reflects only that test's parsing.
		recoder = new FileTaskRecoder(tmp.newFile().getPath());
	}

	/**
	 * Looks up the definition for one target of the just-loaded file and attaches the shared
	 * recoder.
	 */
	private CsvParserImpl parser(String target) {
		CsvParserImpl parser = new CsvParserImpl(DefaultParserBuilder.getConfig("RowFileIn", target), "RowFileIn");
		parser.setRecoders(recoder);
		return parser;
	}

	private static Row row(String code, int count, float amount, long total, String day) {
		Row row = new Row();
		row.setCode(code);
		row.setCount(count);
		row.setAmount(amount);
		row.setTotal(total);
		// A null day leaves the Calendar unset, matching a Row built with its defaults.
		row.setDay(day == null ? null : TimeUtil.toRawCalendar(day, "yyyy-MM-dd"));
		return row;
	}

	@Test
	public void parseMakesOneDataObjectPerRow() {
		List rows = parser("plain").parse(new String[] { "abcdef,12,1.5,123456789012,2020-01-02,20200304050607" });

		assertEquals(1, rows.size());
		Row row = (Row) rows.get(0);
		assertEquals("abc", row.getCode());
		assertEquals(12, row.getCount());
		assertEquals(1.5f, row.getAmount(), 0f);
		assertEquals(123456789012L, row.getTotal());
		assertEquals("2020-01-02", TimeUtil.toString(row.getDay(), "yyyy-MM-dd"));
		assertEquals("20200304050607", TimeUtil.toString(row.getStamp(), "yyyyMMddHHmmss"));
		// The row id is 1-based: the first input line gives 1.
		assertEquals(1, row.getFileRowId());
		assertTrue(recoder.empty());
	}

	@Test
	public void parseBreaksContinuesAndRecordsShortRows() {
		List rows = parser("plain").parse(new String[] { "ab,x1,1,2,2020-01-02,20200304050607",
				"ab,3,zz,4,2020-01-02,20200304050607", "cd,5" });

		assertEquals(3, rows.size());
		// The list keeps a null in place of the dropped row, so positions still line up with input
		// lines.
		assertNull("a bad value under error=break drops the row", rows.get(0));
		Row kept = (Row) rows.get(1);
		// The bad amount stays at its default of 0, while the rest of the row is still filled,
		// such as total 4.
		assertEquals(0f, kept.getAmount(), 0f);
		assertEquals(4L, kept.getTotal());
		Row shortRow = (Row) rows.get(2);
		assertEquals("cd", shortRow.getCode());
		assertEquals(5, shortRow.getCount());
		assertNull(shortRow.getDay());
		// The short row keeps its read items and leaves the missing ones at defaults. Its id is 3.
		assertEquals(3, shortRow.getFileRowId());
		String log = recoder.getString();
		// A bad value under break is logged as an error with "wrong value". Under continue it is a
		// warning with "doubtful value". A short line is a warning with "Not enough items".
		assertTrue(log, log.matches("<table>.*line 1</td><td>error</td><td>Item .*wrong value.*line 2</td><td>warning</td>"
				+ "<td>Item .*doubtful value.*line 3</td><td>warning</td><td>Not enough items.*</table>"));
	}

	@Test
	public void dayInAnotherFormatIsAnError() {
		// 02-01-2020 does not fit the day format yyyy-MM-dd, and day uses break, so the row is
		// dropped and an error is logged.
		List rows = parser("plain").parse(new String[] { "ab,3,1,2,02-01-2020,20200304050607" });
		assertNull(rows.get(0));
		assertTrue(recoder.getString(), recoder.getString().indexOf("<td>error</td>") >= 0);
	}

	@Test
	public void parseFollowsQuotingSeparatorAndHeadOfDefinition() {
		// The first line is the head and yields no row. In the quoted code, the pipe is literal
		// and the doubled quote reads as one quote, giving a|" of length 3.
		List piped = parser("piped").parse(new String[] { "Code|Count|Amount|Total|Day", "\"a|\"\"\"|7|2.5|9|2020-01-02" });
		assertEquals(1, piped.size());
		assertEquals("a|\"", ((Row) piped.get(0)).getCode());
		assertEquals(9L, ((Row) piped.get(0)).getTotal());

		// With quoting off, the quotes stay part of the value. Each run of commas counts as one
		// separator, so the fields are "q", 8, 0.5, 7 and the day.
		List loose = parser("loose").parse(new String[] { "\"q\",,8,,0.5,,,7,2020-01-02" });
		Row row = (Row) loose.get(0);
		assertEquals("\"q\"", row.getCode());
		assertEquals(8, row.getCount());
		assertEquals(0.5f, row.getAmount(), 0f);
		assertEquals(7L, row.getTotal());
	}

	@Test
	public void writeWritesHeadRowThenOneRowPerObject() throws Exception {
		File file = tmp.newFile();
		// The second Row has only defaults: null code and day, zero numbers.
		parser("headed").write(file.getPath(), new Vector(Arrays.asList(row("ab", 3, 1.5f, 9, "2020-01-02"), new Row())));

		// Values are quoted, except that the null code becomes a bare empty field. The null day is
		// written as a quoted empty string.
		assertEquals(Arrays.asList("\"Code\",\"Count\",\"Amount\",\"Total\",\"Day\"",
				"\"ab\",\"3\",\"1.5\",\"9\",\"2020-01-02\"", ",\"0\",\"0.0\",\"0\",\"\""),
				Files.readAllLines(file.toPath()));
	}

	@Test
	public void calendarWithoutFormatIsWrittenInTheParserDateFormatAndReadsBack() throws Exception {
		File file = tmp.newFile();
		Row row = row("ab", 3, 1.5f, 9, "2020-01-02");
		row.setStamp(TimeUtil.toRawCalendar("2024-04-05 06:07:08", "yyyy-MM-dd HH:mm:ss"));
		parser("plain").write(file.getPath(), new Vector(Arrays.asList(row)));

		List lines = Files.readAllLines(file.toPath());
		// The stamp, which has no format, is written as 20240405060708. Parsing it back gives the
		// same instant in milliseconds.
		assertEquals("\"ab\",\"3\",\"1.5\",\"9\",\"2020-01-02\",\"20240405060708\"", lines.get(0));
		Row back = (Row) parser("plain").parse((String[]) lines.toArray(new String[0])).get(0);
		assertEquals(row.getStamp().getTimeInMillis(), back.getStamp().getTimeInMillis());
	}

	@Test
	public void headWithoutHeadTextIsTheFieldLabelOfTheDataClass() throws Exception {
		File file = tmp.newFile();
		DtContent content = new DtContent();
		content.setDtContentPk(1);
		content.setDtContent("City");
		// The dt items have no head text, so the head row takes DtContent's field labels, "No."
		// and "Content".
		parser("dt").write(file.getPath(), new Vector(Arrays.asList(content)));

		assertEquals(Arrays.asList("\"No.\"|\"Content\"", "\"1\"|\"City\""), Files.readAllLines(file.toPath()));
	}

	@Test
	public void writtenFileReadsBackWithTheDefinitionSeparator() throws Exception {
		File file = tmp.newFile();
		// The comma in "a,b" needs no special handling because piped separates fields with a pipe.
		parser("piped").write(file.getPath(), new Vector(Arrays.asList(row("a,b", 4, 2f, 5, "2021-12-31"))));

		List rows = parser("piped").parse((String[]) Files.readAllLines(file.toPath()).toArray(new String[0]));
		Row row = (Row) rows.get(0);
		assertEquals("a,b", row.getCode());
		assertEquals(4, row.getCount());
		assertEquals(5L, row.getTotal());
		assertEquals("2021-12-31", TimeUtil.toString(row.getDay(), "yyyy-MM-dd"));
	}
}
