/*
 * Renders each kind of HTML decorator through an HtmlElement the way the table builders do, and
 * compares the markup with exact or partial expected strings. The helper d sets decorator
 * properties from a pipe-separated name=value text. showAt builds and displays one element for a
 * row and field, with optional paging or form view info. show and after wrap showAt for a single
 * decorator, or for a ValueDecorator followed by one. The shared calendar and ROW only hold their
 * final values after setUp has fixed the time and loaded the table definitions.
 */
package com.pf.util.web.decorator;

import static com.pf.util.web.xmldata.XmlDataBuilderTest.request;
import static com.pf.util.web.xmldata.XmlDataBuilderTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pf.util.filexchg.FileTaskRecoder;
import com.pf.util.query.QueryCondition;
import com.pf.util.query.QueryResult;
import com.pf.util.task.Task;
import com.pf.util.type.ObjectUtil;
import com.pf.util.type.StringUtil;
import com.pf.util.web.BaseHtmlOption;
import com.pf.util.web.element.HtmlDecoratorFactory;
import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.table.GeneralTableBuilder;
import com.pf.util.web.xmldata.XmlDataBuilder;
import com.pf.util.web.xmldata.XmlDataBuilderTest;
import com.pf.util.web.xmldata.XmlField;
import com.pf.util.web.xmldata.XmlTable;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The decorators by group, rendered through HtmlElement as the table renderers use them: each
 * decorator gets the output of the one before it.
 */
public class DecoratorGroupsTest {

	/** A Task whose "tag" texts are the shipped com.pf.util.task.Task.tag.* resources. */
	public static class Job extends Task {
		/**
		 * Read through getTag when a test displays the "tag" field of a Job, so the resource
		 * decorators look up the text for this value.
		 */
		private final String tag;

		public Job(String tag) {
			this.tag = tag;
		}

		public String getTag() {
			return tag;
		}
	}

	/**
	 * The same instance is put into ROW and mutated in setUp, so ROW's "when" value only holds the
	 * fixed time once setUp has run.
	 */
	private static final Calendar CAL = Calendar.getInstance();

	/**
	 * Two options whose labels and values the option-list decorators render; ROW exposes them as
	 * "statusList", which the select test expects after its own options.
	 */
	private static final List OPTIONS = Arrays.asList(new Object[] { new BaseHtmlOption("One", "1"), new BaseHtmlOption("Two", "2") });

	/**
	 * row takes alternating keys and values. "age" is zero for the zero=false checks, and "a" and
	 * "b" serve as field and comparison values. "status" (an Integer 2) and "code" (a String "2")
	 * differ only in type, and ColorStatusDecorator is expected to colour them differently.
	 */
	private static final Map ROW = row(new Object[] { "name", "Ann", "age", new Integer(0), "a", "1", "b", "2", "status",
			new Integer(2), "code", "2", "picked", new String[] { "2", "3" }, "when", CAL, "statusList", OPTIONS });

	@BeforeClass
	public static void setUp() {
		// clear resets every field, milliseconds included, so the set below fixes the instant
		// exactly and the Date, long and text forms of it compare equal.
		CAL.clear();
		CAL.set(2024, Calendar.MARCH, 5, 6, 7, 8);
		// Loads the table definitions that buildTable and createTable later read by name, such as
		// "base" and "grouped".
		XmlDataBuilderTest.initTables(new String[] { XmlDataBuilderTest.TABLES });
	}

	/** The decorator with attributes "name=value|name=value" set as a table XML sets them. */
	private static HtmlDecorator d(HtmlDecorator d, String attributes) throws Exception {
		// Each pair is split at its first '=', so a value may itself contain '=' as in
		// "link=/show.do?id=". Pairs are applied in order to the same object, so calling d again
		// changes the decorator in place. A pair without '=' gives indexOf -1 and substring
		// throws.
		String[] set = StringUtil.split(attributes, "|");
		for (int i = 0; i < set.length; i++)
			ObjectUtil.setStringProperty(d, set[i].substring(0, set[i].indexOf('=')), set[i].substring(set[i].indexOf('=') + 1));
		return d;
	}

	/**
	 * Builds a fresh element on each call, with no name decorators and the given value decorators,
	 * which run in array order, each getting the previous one's output. A null info leaves the
	 * element without paging or form data, which IndexDecorator, the unnamed-field pickers and the
	 * form-name scripts need.
	 */
	private static String showAt(HtmlElement.ViewInfo info, Object row, String field, HtmlDecorator[] decorators) {
		HtmlElement e = new HtmlElement(request());
		e.init(row, field, new HtmlDecorator[0], decorators);
		e.setViewInfo(info);
		return e.display();
	}

	private static String show(Object row, String field, HtmlDecorator d) {
		// The decorator is the only one in the chain, so it gets no earlier output to work on.
		return showAt(null, row, field, new HtmlDecorator[] { d });
	}

	/** The field's value, then the decorator. */
	private static String after(Object row, String field, HtmlDecorator d) {
		// ValueDecorator first turns the field into escaped text, as the "a&lt;b(All)" case shows,
		// and the second decorator then wraps or extends that text.
		return showAt(null, row, field, new HtmlDecorator[] { new ValueDecorator(), d });
	}

	private static void assertContains(String html, String part) {
		// The assertion message is the whole markup, so a failure shows what was produced.
		assertTrue(html, html.indexOf(part) >= 0);
	}

	@Test
	public void valuesAndDates() throws Exception {
		// Holds the same instant as a Calendar, a Date, a 14-digit long, an 8-digit long and
		// 8-digit text, so each date decorator is tried on the input type it reads.
		Map r = row(new Object[] { "s", "a<b", "zero", new Integer(0), "cal", CAL, "date", CAL.getTime(), "long",
				new Long(20240305060708L), "day", new Long(20240305L), "text", "20240305", "ratio", "50%" });
		// Text output is HTML-escaped, so '<' becomes "&lt;".
		assertEquals("a&lt;b", show(r, "s", new ValueDecorator()));
		// With zero=false a numeric zero renders as empty text in both value decorators.
		assertEquals("", show(r, "zero", d(new ValueDecorator(), "zero=false")));
		assertEquals("", show(r, "zero", d(new ObjectValueDecorator(), "zero=false")));
		assertEquals("2024-03-05 06:07:08", show(r, "date", new CalendarDecorator()));
		// The format property replaces the default pattern that the line above shows.
		assertEquals("2024/03", show(r, "cal", d(new CalendarDecorator(), "format=yyyy/MM")));
		assertEquals("2024-03-05", show(r, "cal", new DateDecorator()));
		assertEquals("06:07:08", show(r, "cal", new TimeDecorator()));
		assertEquals("2024-03-05 06:07:08", show(r, "long", new LongCalendarDecorator()));
		// An 8-digit long yields only the date part, while the 14-digit one yields date and time.
		assertEquals("2024-03-05", show(r, "day", new LongCalendarDecorator()));
		assertEquals("2024-03-05", show(r, "long", new LongDateDecorator()));
		assertEquals("06:07:08", show(r, "long", new LongTimeDecorator()));
		assertEquals("2024-03-05 06:07:08", show(r, "long", new LongDateTimeDecorator()));
		assertEquals("2024-03-05<br>06:07:08", show(r, "long", new LongDateTimeBrDecorator()));
		// The text is parsed with fromformat and printed again with toformat.
		assertEquals("05.03.2024", show(r, "text", d(new CalendarTransformDecorator(), "fromformat=yyyyMMdd|toformat=dd.MM.yyyy")));
		// The numbered pairs are alternatives. The expected output is the second pair's, since the
		// first pattern's dashes do not occur in the text.
		assertEquals("2024/03/05", show(r, "text", d(new CalendarMultiTransformDecorator(),
				"fromformat1=yyyy-MM-dd|toformat1=yyyy|fromformat2=yyyyMMdd|toformat2=yyyy/MM/dd")));
		// unit is a resource key whose text is appended after the escaped value.
		assertEquals("a&lt;b(All)", after(r, "s", d(new SuffixDecorator(), "unit=common.all")));
		// A percentage text renders with two decimals and an image whose width scales with it: 50%
		// gives width 25.0, half of the 50-wide cell.
		assertContains(show(r, "ratio", new RatioDecorator()), "50.00%</td><td width=50><img src=/ctx/img/vote.gif width=25.0 height=9>");
		HtmlElement.ViewInfo info = new HtmlElement.ViewInfo();
		info.setCurIndex(4);
		info.setCurPage(3);
		info.setCountPerPage(20);
		// Index 4 on page 3 with 20 rows per page is expected to show 45, so the number counts the
		// rows of earlier pages and does not restart on each page.
		assertEquals("45", showAt(info, r, "s", new HtmlDecorator[] { new IndexDecorator() }));
		// The font tag takes the colour and size properties, and strong=true wraps it in a strong
		// tag.
		assertEquals("<strong><font color=\"red\" size=\"2\">a&lt;b</font></strong>",
				after(r, "s", d(new FontDecorator(), "fontcolor=red|fontsize=2|strong=true")));
		// The status and code cells hold the same digit in different types, and the expected
		// colours differ.
		assertEquals("<font color=\"red\">2</font>", after(ROW, "status", new ColorStatusDecorator()));
		assertEquals("<font color=\"blue\">2</font>", after(ROW, "code", new ColorStatusDecorator()));
	}

	@Test
	public void resourceLabels() throws Exception {
		// Job's tag values are resource keys under the Task class, so these decorators show the
		// resolved texts instead.
		assertEquals("Process", show(new Job("Process"), "tag", new ResourceValueDecorator()));
		// A comma-separated value is resolved token by token and rejoined with the ideographic
		// comma.
		assertEquals("Process、Execute", show(new Job("Process,Execute"), "tag", new ResourceValueTokenDecorator()));
		// A map row has no class of its own, so clazz names the class whose resources are used.
		assertEquals("Execute", show(row(new Object[] { "tag", "Execute" }), "tag", d(new ResourceValueObjectDecorator(), "clazz=" + Task.class.getName())));
		// These two decorators show the text for the key set in field, not for the cell's value.
		assertEquals("Start time", show(new Job("Process"), "tag", d(new ResourceObjectDecorator(), "field=tag.StartTime")));
		assertEquals("End time", show(new Job("Process"), "tag", d(new ResourceFieldObjectDecorator(), "field=tag.EndTime")));
		// Here the cell value itself is the full resource key.
		assertEquals("Yes", show(row(new Object[] { "key", "common.true" }), "key", new ResourceClassDecorator()));
		// in a list title the object is the table's data class
		assertEquals("<table>{0}</table>", show(FileTaskRecoder.class, "html", new ResourceDecorator()));
	}

	@Test
	public void formInputs() throws Exception {
		// value is put before the field's value as a prefix; size and maxlength appear as
		// attributes only when set.
		assertEquals("<input type=\"text\" name=\"name\" value=\"Dr.Ann\" size=\"10\" maxlength=\"20\">",
				show(ROW, "name", d(new InputTextDecorator(), "size=10|maxlength=20|value=Dr.")));
		// zero=false blanks the zero age in the input's value.
		assertEquals("<input type=\"text\" name=\"age\" value=\"\">", show(ROW, "age", d(new InputTextDecorator(), "zero=false")));
		// field makes the input read another field of the row and take that field's name, though
		// the element was built for age.
		assertEquals("<input type=\"text\" name=\"a\" value=\"1\">", show(ROW, "age", d(new InputTextDecorator(), "field=a")));
		// The password input is expected with an empty value even though the cell holds Ann.
		assertEquals("<input type=\"password\" name=\"name\" value=\"\">", show(ROW, "name", new InputPasswordDecorator()));
		assertEquals("<textarea name=\"name\" rows=\"3\"  readonly>Ann</textarea>", show(ROW, "name", d(new InputTextareaDecorator(), "readonly=true")));
		// A comma-separated field list gives one hidden input per field; the space after the comma
		// does not become part of a name.
		assertEquals("<input type=\"hidden\" name=\"a\" value=\"1\"><input type=\"hidden\" name=\"b\" value=\"2\">",
				show(ROW, "a, b", new InputHiddenDecorator()));
		assertEquals("<input type=\"file\" name=\"name\" value=\"Ann\">", show(ROW, "name", new InputFileTextDecorator()));
		// With direct=true the value property is compared with the cell as written, and a match
		// adds checked.
		assertEquals("<input type=\"checkbox\" name=\"name\" value=\"Ann\" checked >", show(ROW, "name", d(new InputCheckboxDecorator(), "value=Ann|direct=true")));
		// not direct: the value is the object's field b
		assertEquals("<input type=\"radio\" name=\"code\" value=\"2\" checked >", show(ROW, "code", d(new InputRadioDecorator(), "value=b")));
		// For the multi-valued cell, value names another field, code, whose "2" is among the
		// picked values, so the box is checked.
		assertEquals("<input type=\"checkbox\" name=\"picked\" value=\"2\" checked >", show(ROW, "picked", d(new MultiCheckboxDecorator(), "value=code")));
		// fulldatename names a hidden input, and with useresource the content is a resource key
		// whose text is shown before the picker script.
		String html = show(ROW, "when", d(new InputDatePickerDecorator(), "fulldatename=full|content=common.all|useresource=true"));
		assertTrue(html, html.startsWith("<input type=\"hidden\" id=\"full\" name=\"full\" >\nAll<script language=\"javascript\">"));
		// The picker call gets the field name, the date parts and the hidden input's id, while
		// unset options are passed as the text "null".
		assertContains(html, "createDatePicker(\"when\",strYear,strMonth+1,strDate,\"full\",\"null\",\"null\",\"null\")");
		// tagtype and id shape the element, and content is a resource key for its inner text.
		assertEquals("<span id=\"hint\">None</span>", show(ROW, "name", d(new InputInnerHtmlDecorator(), "tagtype=span|id=hint|content=common.none")));

		// The select renders its sub-decorators in the order added, inside one select tag: an All
		// option, a direct option with a resource label, an option whose value comes from a
		// constant of labelClass, then a list. Every option whose value equals the status 2 is
		// marked selected.
		HtmlDecorator select = d(new InputSelectDecorator(), "onchange=pick();");
		select.addSubDecorator(d(new InputOptionAllDecorator(), "value=-1"));
		select.addSubDecorator(d(new InputOptionDecorator(), "value=2|direct=true|label=common.true"));
		select.addSubDecorator(d(new InputOptionDecorator(), "value=STATUS_RUN|labelClass=" + Task.class.getName()));
		// It takes its options from the row's statusList entry while the element's field is
		// status.
		select.addSubDecorator(new InputOptionListDecorator());
		assertEquals("<select name=\"status\" onChange=\"javascript:pick();\" >"
				+ "<option value=\"-1\">All</option><option value=\"2\" selected >Yes</option><option value=\"1\"></option>"
				+ "<option value=\"1\">One</option><option value=\"2\" selected >Two</option></select>", show(ROW, "status", select));
		// Each date-part list selects the calendar's part. Month and time values are two-digit
		// with unpadded labels, while day values are unpadded.
		assertContains(show(ROW, "when", new InputOptionMonthDecorator()), "<option value=\"02\">2</option><option value=\"03\" selected >3</option>");
		assertContains(show(ROW, "when", new InputOptionDayDecorator()), "<option value=\"5\" selected >5</option>");
		assertContains(show(ROW, "when", new InputOptionHourDecorator()), "<option value=\"06\" selected >6</option>");
		assertContains(show(ROW, "when", new InputOptionMinuteDecorator()), "<option value=\"07\" selected >7</option>");
		assertContains(show(ROW, "when", new InputOptionSecondDecorator()), "<option value=\"08\" selected >8</option>");
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// startYear=0 and endYear=1 are expected to yield exactly one option, this year, selected
		// because the cell holds the current time.
		assertEquals("<option value=\"" + year + "\" selected >" + year + "</option>",
				show(row(new Object[] { "y", Calendar.getInstance() }), "y", d(new InputOptionYearDecorator(), "startYear=0|endYear=1")));
		// "no" is absent from ROW, so with defaultNull the list ends with a selected empty option.
		assertTrue(show(ROW, "no", d(new InputOptionYearDecorator(), "defaultNull=true")).endsWith("<option value='' selected>----</option>"));
	}

	@Test
	public void inputTextIsReadOnlyOnlyWhenReadonlyIsTrue() throws Exception {
		// readonly=false must add nothing, unlike the true case below.
		assertEquals("<input type=\"text\" name=\"name\" value=\"Ann\">", show(ROW, "name", d(new InputTextDecorator(), "readonly=false")));
		assertEquals("<input type=\"text\" name=\"name\" value=\"Ann\" readonly >", show(ROW, "name", d(new InputTextDecorator(), "readonly=true")));
	}

	@Test
	public void autoCheckboxClosesEachRowBeforeItsSpacer() throws Exception {
		Map r = row(new Object[] { "all", Arrays.asList(new Object[] { OPTIONS.get(0), OPTIONS.get(1), new BaseHtmlOption("Three", "3") }),
				"chosen", OPTIONS.subList(1, 2) });
		// allField lists every option and checkedField the checked ones, read through the named
		// value and label properties, and row=2 puts two boxes in each table row.
		String html = show(r, "kinds", d(new AutoCheckboxDecorator(), "allField=all|checkedField=chosen|checkValueName=value|checkLabelName=label|row=2"));
		// Each row of boxes is preceded by an empty spacer row.
		assertTrue(html, html.startsWith("<table><tr><td></td></tr><tr align=\"left\"><td align=\"left\"><input type=\"checkbox\" name=\"kinds\" value=\"1\""));
		// The second box ends the first row, so its cell and row are closed before the next
		// spacer. With no onclick set, the handler has no function name before its argument.
		assertContains(html, "value=\"2\" onclick=\"javascript:('kinds');\" checked>&nbsp;Two&nbsp;&nbsp;&nbsp;&nbsp;</td></tr><tr><td></td></tr><tr align=\"left\">");
	}

	@Test
	public void autoCheckboxCallsTheDeclaredOnclick() throws Exception {
		Map r = row(new Object[] { "all", OPTIONS });
		// onclick is the function name, called with the field name as its argument.
		assertContains(show(r, "kinds", d(new AutoCheckboxDecorator(), "allField=all|checkedField=all|checkValueName=value|checkLabelName=label|onclick=pick")),
				"value=\"1\" onclick=\"javascript:pick('kinds');\"");
	}

	@Test
	public void titleBarIsLeftOutWhenShowIsFalse() throws Exception {
		// show=false suppresses the title output entirely.
		assertEquals("", show(ROW, "name", d(new TitleDecorator(), "show=false")));
	}

	@Test
	public void linkTakesTheDeclaredFieldWhenTheCellIsNull() throws Exception {
		// The cell "none" is absent, so the link takes its parameter from field a, and the
		// request's context path /ctx is put before link.
		assertEquals("<a href=\"/ctx/open.do?id=1\" >Open</a>", show(ROW, "none", d(new LinkDecorator(), "link=/open.do?id=|field=a|name=Open")));
	}

	@Test
	public void dataTextIsEscapedInLabelsLinksAndTextareas() throws Exception {
		// Each value holds markup characters, so each output path can be checked for escaping.
		Map r = row(new Object[] { "s", "a<b", "text", "x</textarea><b>&amp;", "statusList", Arrays.asList(new Object[] { new BaseHtmlOption("<b>", "1") }) });
		assertEquals("<option value=\"1\">&lt;b&gt;</option>", show(r, "status", new InputOptionListDecorator()));
		assertEquals("<table><tr><td>&lt;b&gt;</td></tr></table>", show(r, "statusList", new InputTableOptionListDecorator()));
		// The textarea body is escaped once more, so the existing entity &amp; becomes &amp;amp;
		// and the closing tag in the data cannot end the element.
		assertEquals("<textarea name=\"text\" rows=\"3\" >x&lt;/textarea&gt;&lt;b&gt;&amp;amp;</textarea>", show(r, "text", new InputTextareaDecorator()));
		// The value is escaped both in the href and as the link text, and an empty name falls back
		// to the value.
		assertEquals("<a href=\"/ctx/show.do?id=a&lt;b\" >a&lt;b</a>", show(r, "s", d(new LinkDecorator(), "link=/show.do?id=")));
		assertEquals("<a href=\"/ctx/show.do?id=a&lt;b\" >a&lt;b</a>", show(r, "s", d(new LinkDecorator(), "link=/show.do?id=|name=")));
	}

	@Test
	public void scriptArgumentsAndHandlersStayScript() throws Exception {
		// A name with both quote kinds checks that script string arguments use hex escapes.
		Map r = row(new Object[] { "name", "O'Ne\"il", "words", Arrays.asList(new Object[] { "c" }) });
		assertContains(show(r, "words", d(new InputTableStringListOnClickDecorator(), "onclickname=pick|field1=name")),
				"onClick=\"javascript:pick('O\\x27Ne\\x22il','','');return false;\"");
		// onclick is used as script after "javascript:" with "return false;" appended; "view()"
		// here and "view();" in linksAndButtons both give "view();", so a semicolon is added only
		// when missing.
		assertEquals("<a href=\"/ctx/show.do?id=Ann\" onClick=\"javascript:view();return false;\" >Ann</a>",
				show(ROW, "name", d(new LinkDecorator(), "link=/show.do?id=|onclick=view()")));
		assertContains(show(ROW, "name", d(new ButtonDecorator(), "textKey=common.all|onclick=save()")), "onclick=\"javascript:save();return false;\"");
	}

	@Test
	public void nullValuesRenderWithoutFailing() throws Exception {
		// The conditions compare field "none", absent from ROW, so they read a null and must not
		// fail.
		HtmlDecorator button = d(new ActionButtonDecorator(), "textKey=common.all");
		HtmlDecorator ifd = d(new IfDecorator(), "field=none|value=b");
		ifd.addSubDecorator(button);
		// The condition fails, so the button is not added and only the value shows.
		assertEquals("Ann", after(ROW, "name", ifd));
		HtmlDecorator and = d(new IfAndDecorator(), "field1=none|value1=b");
		and.addSubDecorator(button);
		assertEquals("Ann", after(ROW, "name", and));
		// A ratio text without '%', like a missing field, gives 0.00% and an empty bar cell.
		Map r = row(new Object[] { "ratio", "50" });
		assertContains(show(r, "ratio", new RatioDecorator()), "0.00%</td><td width=50>&nbsp;</td>");
		assertContains(show(r, "none", new RatioDecorator()), "0.00%</td><td width=50>&nbsp;</td>");
		// A missing cell gives no checked flag.
		assertEquals("<input type=\"checkbox\" name=\"none\" value=\"Ann\">", show(ROW, "none", d(new InputCheckboxDecorator(), "value=Ann|direct=true")));
	}

	@Test
	public void falseFlagsAddNoAttribute() throws Exception {
		// disabled=false and multiple=false leave no attribute and no stray space.
		assertEquals("<input type=\"text\" name=\"name\" value=\"Ann\">", show(ROW, "name", d(new InputTextDecorator(), "disabled=false")));
		assertEquals("<select name=\"status\"></select>", show(ROW, "status", d(new InputSelectDecorator(), "multiple=false")));
	}

	@Test
	public void anAttributeSetOnOneFieldLeavesTheOtherFields() {
		// Both elements share one loaded table definition, so an attribute set for the first
		// field's ValueDecorator must not reach the second field.
		XmlTable t = XmlDataBuilder.buildTable("base");
		Map r = row(new Object[] { "a", new Integer(0), "b", new Integer(0) });
		HtmlElement[] e = new HtmlElement[2];
		for (int i = 0; i < 2; i++) {
			XmlField f = t.getFields().getField(i);
			e[i] = new HtmlElement(request());
			e[i].init(r, f.getName(), f.getNameDecorators().getDecorators(), f.getValueDecorators().getDecorators());
		}
		// Both are displayed while the attribute is set, and it is reset to null before any
		// assertion, so a failed assertion cannot leave it set on the shared table.
		e[0].setAttribute(t, "ValueDecorator", "zero", "false");
		String[] shown = { e[0].display(), e[1].display() };
		e[0].setAttribute(t, "ValueDecorator", "zero", null);
		// The first field's zero becomes &nbsp; while the second still shows 0.
		assertEquals("<td >&nbsp;</td>", shown[0]);
		assertEquals("<td >0</td>", shown[1]);
	}

	@Test
	public void dateTextInAnotherFormatIsNoDate() throws Exception {
		// A text that does not parse with fromformat renders as empty.
		assertEquals("", show(row(new Object[] { "text", "2023-11-30" }), "text", d(new CalendarTransformDecorator(), "fromformat=yyyyMMdd|toformat=dd.MM.yyyy")));
	}

	@Test
	public void rowPickers() throws Exception {
		HtmlElement.ViewInfo info = new HtmlElement.ViewInfo();
		// With a null field name the pickers use the row index 3 from the view info and the
		// default input name pk.
		info.setCurIndex(3);
		// a field without a name: the row's index is the value
		assertEquals("<input type=\"checkbox\" name=\"pk\" value=\"3\">", showAt(info, ROW, null, new HtmlDecorator[] { new CheckBoxDecorator() }));
		assertEquals("<input type=\"radio\" name=\"pk\" value=\"3\" >", showAt(info, ROW, null, new HtmlDecorator[] { new RadioDecorator() }));
		// inputName and onclick replace the defaults.
		assertEquals("<input type=\"checkbox\" name=\"ids\" value=\"Ann\" onClick=\"javascript:pick();\">",
				show(ROW, "name", d(new CheckBoxDecorator(), "inputName=ids|onclick=pick();")));
		assertEquals("<input type=\"radio\" name=\"pk\" value=\"Ann\" >", show(ROW, "name", new RadioDecorator()));
		// The multi-field pickers join the listed fields' values with commas.
		assertEquals("<input type=\"checkbox\" name=\"pk\" value=\"1,2\">", show(ROW, "a,b", new MultiFieldCheckBoxDecorator()));
		assertEquals("<input type=\"radio\" name=\"pk\" value=\"1,2\">", show(ROW, "a,b", new MultiFieldRadioDecorator()));
	}

	@Test
	public void linksAndButtons() throws Exception {
		// field names the row field used in the link's parameter, while the text stays the cell
		// value.
		assertEquals("<a href=\"/ctx/show.do?id=1\" >Ann</a>", show(ROW, "name", d(new LinkDecorator(), "link=/show.do?id=|field=a")));
		assertEquals("<a href=\"/ctx/show.do?id=Ann\" onClick=\"javascript:view();return false;\" >Open</a>",
				show(ROW, "name", d(new LinkDecorator(), "link=/show.do?id=|name=Open|onclick=view();")));
		// The link has href=#. A string argument is quoted and escaped, a number is passed bare,
		// and the two unset argument slots are passed as empty strings.
		assertEquals("<a href=# onClick=\"javascript:edit('O\\x27Neil',0,'','');return false;\" >O'Neil</a>",
				show(row(new Object[] { "name", "O'Neil", "age", new Integer(0) }), "name", d(new OnClickDecorator(), "onclickname=edit|field1=name|field2=age")));
		// The button text and alt come from resource keys, and the class is the decorator's simple
		// class name.
		assertEquals("&nbsp;&nbsp;<input type=\"button\" value=\"All\" onclick=\"javascript:save();return false;\" alt=\"None\" class=\"ButtonDecorator\" >&nbsp;&nbsp;",
				show(ROW, "name", d(new ButtonDecorator(), "textKey=common.all|onclick=save();|altKey=common.none")));
		// The image path gets the context path in front.
		assertEquals("&nbsp;&nbsp;<img src=\"/ctx/img/b.gif\" class=\"HandCur\" class=\"ButtonDecorator1\" >&nbsp;&nbsp;",
				show(ROW, "name", d(new ButtonDecorator1(), "buttonImg=/img/b.gif")));
		assertEquals("&nbsp;&nbsp;<input type=\"submit\" value=\"All\" class=\"ButtonDecorator2\" >&nbsp;&nbsp;",
				show(ROW, "name", d(new ButtonDecorator2(), "textKey=common.all|isSubmit=true")));
		// ActionButtonDecorator gives the same button without the &nbsp; padding.
		assertEquals("<input type=\"button\" value=\"All\" class=\"ButtonDecorator\" >", show(ROW, "name", d(new ActionButtonDecorator(), "textKey=common.all")));
		// Without images, SortByDecorator renders a script link calling onclickname with field1.
		assertEquals("<a href=# onClick=\"javascript:sort('name','','');return false;\" class=\"link\" >Ann</a>",
				after(ROW, "name", d(new SortByDecorator(), "onclickname=sort|field1=name")));
		// With an up image it lays out the label and the arrow link in table cells instead.
		assertContains(after(ROW, "name", d(new SortByDecorator(), "upimg=/img/up.gif|uphref=list.do?o=up")),
				"<font color=\"black\">Ann</font></td><td align=\"center\"><a href=\"list.do?o=up\" ><img border=\"0\" src=\"/ctx/img/up.gif\"></a><br></td>");
		// uparg and downarg are the script arguments for the up and down links.
		assertContains(after(ROW, "name", d(new SortByScriptDecorator(), "onclickname=sort|upimg=/img/up.gif|uparg=name|downimg=/img/down.gif|downarg=name desc")),
				"<a href=\"#\"  onClick=\"javascript:sort('name');return false;\"><img border=\"0\" src=\"/ctx/img/up.gif\"></a><br> <a href=\"#\" onClick=\"javascript:sort('name desc');");
	}

	@Test
	public void collectionTables() throws Exception {
		// The same setup backs several list decorators: numbers, strings and options.
		Map r = row(new Object[] { "name", "Ann", "numbers", Arrays.asList(new Object[] { new Integer(10), new Integer(20) }),
				"words", Arrays.asList(new Object[] { "a<b", "c" }), "statusList", OPTIONS });
		// token1 and color1 colour the text "1" inside each value, so 10 gets a red 1 while 20 is
		// left plain.
		assertEquals("<table><tr><td><font color=red>1</font>0</td></tr><tr><td>20</td></tr></table>",
				show(r, "numbers", d(new InputTableObjectCollectionDecorator(), "token1=1|color1=red")));
		assertEquals("<table><tr><td>a&lt;b</td></tr><tr><td>c</td></tr></table>", show(r, "words", new InputTableStringListDecorator()));
		// Each list item becomes a link whose script argument is field1's value from the row, not
		// the item.
		assertContains(show(r, "words", d(new InputTableStringListOnClickDecorator(), "onclickname=pick|field1=name")),
				"<tr><td><a href=#  onClick=\"javascript:pick('Ann','','');return false;\" >c</a></td></tr>");
		assertEquals("<table><tr><td>One</td></tr><tr><td>Two</td></tr></table>", show(r, "statusList", new InputTableOptionListDecorator()));
	}

	@Test
	public void conditionals() throws Exception {
		HtmlDecorator button = d(new ActionButtonDecorator(), "textKey=common.all");
		String shown = "Ann<input type=\"button\" value=\"All\" class=\"ButtonDecorator\" >";
		// The button sub-decorator shows after the value only when the condition holds.
		String[][] cases = { // decorator attributes, then the output
				{ "value=Ann|direct=true", shown }, { "value=Ann|direct=true|iftype=false", "Ann" },
				{ "field=a|value=b", "Ann" }, // is the field a equal to the object's field b?
				{ "field1=name|value1=Ann|direct1=true|field2=a|value2=1|direct2=true", shown },
				{ "field1=name|value1=Ann|direct1=true|field2=a|value2=9|direct2=true", "Ann" } };
		for (int i = 0; i < cases.length; i++) {
			// The first three cases use IfDecorator and the rest IfAndDecorator. iftype=false
			// inverts the first case, so the button is left out. IfAnd needs both pairs: a=1
			// holds, a=9 does not.
			HtmlDecorator d = d(i < 3 ? (HtmlDecorator) new IfDecorator() : new IfAndDecorator(), cases[i][0]);
			d.addSubDecorator(button);
			assertEquals(cases[i][0], cases[i][1], after(ROW, "name", d));
		}
		// IfOr adds the button when either pair matches: name is not Bob but a is 1.
		HtmlDecorator or = d(new IfOrDecorator(), "field1=name|value1=Bob|direct1=true|field2=a|value2=1|direct2=true");
		or.addSubDecorator(button);
		assertEquals(shown, after(ROW, "name", or));
		// Changing only value2 on the same decorator leaves no pair matching.
		or = d(or, "value2=9");
		assertEquals("Ann", after(ROW, "name", or));
	}

	@Test
	public void countTrAddsASubtotalRowWhereTheGroupKeysChange() {
		// Four rows in two kind groups, amounts 1 to 4. After r2 the group and running sums are
		// both 3. After r4 the group sum restarts at 3+4=7 while the running sum reaches 10.
		QueryResult qr = new QueryResult();
		String[] kinds = { "A", "A", "B", "B" };
		for (int i = 0; i < 4; i++)
			qr.add(row(new Object[] { "name", "r" + (i + 1), "amount", new Integer(i + 1), "kind", kinds[i], "sub", kinds[i].toLowerCase() }));
		qr.setTotalCount(4);
		QueryCondition qc = new QueryCondition();
		// A page from index 1 holding up to 10 rows shows all four rows.
		qc.setStartIndex(1);
		qc.setResultCount(10);
		// the group total (CountableDecorator) restarts, the running total (CountTotalDecorator) does not
		assertContains(GeneralTableBuilder.createTable(request(), "grouped", qc, qr, null),
				"<tr><td >r1</td><td >1</td></tr><tr><td >r2</td><td >2</td></tr>"
				+ "<tr bgcolor=\"white\"><td align=\"right\" colspan=\"2\">Page 3Page 3:</td></tr>"
				+ "<tr><td >r3</td><td >3</td></tr><tr><td >r4</td><td >4</td></tr>"
				+ "<tr bgcolor=\"white\"><td align=\"right\" colspan=\"2\">Page 7Page 10:</td></tr></table>");
	}

	@Test
	public void validationScripts() throws Exception {
		// The container gathers the checks into one function named check_ plus the field and
		// functionid, and returns false at the first failing check. The set-value step runs last,
		// just before true.
		HtmlDecorator container = d(new ScriptContainerDecorator(), "functionid=1");
		// nullable=true makes an empty value return true before the other checks run.
		container.addSubDecorator(d(new ScriptEmailCheckDecorator(), "nullable=true"));
		container.addSubDecorator(d(new ScriptStringMaxMinDecorator(), "maxvalue=30"));
		container.addSubDecorator(d(new ScriptSetValueDecorator(), "value=x"));
		String html = show(ROW, "email", container);
		assertTrue(html, html.startsWith("<script language=\"javascript\">function  check_email1(){if(document.forms[0].email.value.length  == 0){return true;}"
				+ "if(document.forms[0].email.value.indexOf(\"@\") == -1){alert(\"Error,is not an e-mail address\");document.forms[0].email.focus();return false;}"));
		assertContains(html, "if(trimAll(document.forms[0].email.value).length  == 0){alert(\"may not be empty\");");
		assertContains(html, "if(document.forms[0].email.value.length  > 30){alert(\"Error,must be at most 30 characters long\");");
		assertTrue(html, html.endsWith("return false;}document.forms[0].email.value=\"x\";return true;}</script>"));

		// Without functionid the name is just check_ plus the field, and the form name makes the
		// checks address document.f1 instead of forms[0].
		HtmlDecorator numbers = new ScriptContainerDecorator();
		numbers.addSubDecorator(d(new ScriptNumberMaxMinDecorator(), "minvalue=1|nullable=true"));
		numbers.addSubDecorator(d(new ScriptNumberMaxMinLengthDecorator(), "maxvalue=2|nullable=true"));
		HtmlElement.ViewInfo info = new HtmlElement.ViewInfo();
		info.setFormname("f1");
		html = showAt(info, ROW, "age", new HtmlDecorator[] { numbers });
		assertTrue(html, html.startsWith("<script language=\"javascript\">function  check_age(){if(document.f1.age.value.length  == 0){return true;}"
				+ "if(isNaN(document.f1.age.value)){alert(\"must be a number\");document.f1.age.focus();return false;}"
				+ "if(document.f1.age.value < 1){alert(\"Error,must be at least 1\");"));
		assertContains(html, "if(document.f1.age.value.length  > 2){alert(\"Error,must be at most 2 characters long\");");
		// All sub-checks share a single script block.
		assertEquals(html.indexOf("<script"), html.lastIndexOf("<script"));
		// A set-value decorator outside a container still emits its own script, addressing the
		// form named by formname.
		assertEquals("<script language=\"javascript\">document.myform.email.value=\"v\";</script>",
				show(ROW, "email", d(new ScriptSetValueDecorator(), "formname=myform|value=v")));
	}

	@Test
	public void velocityTemplateFoundByTheFactory() {
		// The factory maps this name to a Velocity template decorator, and the word field is
		// passed to the template along with the cell value.
		HtmlDecorator greet = HtmlDecoratorFactory.create("com.vm.Greet");
		assertTrue(greet instanceof VelocityHtmlDecorator);
		greet.setDecorateType("com.vm.Greet");
		greet.addField("word", "Hello");
		assertEquals("Hello, Ann!", show(ROW, "name", greet));
		// After ValueDecorator the template output comes before the text it receives.
		assertEquals("Hello, Ann!Ann", after(ROW, "name", greet));
		// class decorators: shareable ones are made once, the others each time
		String index = IndexDecorator.class.getName(), td = TdDecorator.class.getName();
		// The factory hands out one shared IndexDecorator but a new TdDecorator on each call.
		assertSame(HtmlDecoratorFactory.create(index), HtmlDecoratorFactory.create(index));
		assertNotSame(HtmlDecoratorFactory.create(td), HtmlDecoratorFactory.create(td));
	}
}
