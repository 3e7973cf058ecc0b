/*
 * Drives GeneralTableBuilder's static createTable and createPage overloads against the definitions
 * in tables.xml and compares the HTML they produce. Before each test the definitions are reloaded
 * through XmlDataBuilderTest.initTables, and rows are HashMaps built by XmlDataBuilderTest.row.
 * The cases cover plain lists and sets, and paged results driven by a QueryCondition with a
 * QueryResult or by a TableInfo. They also cover page-number navigation, subtotal rows, detail,
 * comparison and multi-object tables, and what each overload returns for empty or null input.
 */
package com.pf.util.web.table;

import static com.pf.util.web.xmldata.XmlDataBuilderTest.request;
import static com.pf.util.web.xmldata.XmlDataBuilderTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pf.util.query.QueryCondition;
import com.pf.util.query.QueryResult;
import com.pf.util.web.xmldata.XmlDataBuilderTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class GeneralTableBuilderTest {

	private static final Map ANN = row(new Object[] { "name", "Ann", "amount", new Integer(3) });
	private static final Map BOB = row(new Object[] { "name", "Bob", "amount", new Integer(4) });

	@Before
	public void setUp() {
		XmlDataBuilderTest.initTables(new String[] { XmlDataBuilderTest.TABLES });
	}

	/**
	 * startIndex is 1-based: 11 with a count of 10 is the first row of page 2.
	 */
	private static QueryCondition condition(int startIndex, int resultCount) {
		QueryCondition qc = new QueryCondition();
		qc.setStartIndex(startIndex);
		qc.setResultCount(resultCount);
		return qc;
	}

	/**
	 * totalCount is set independently of the rows added, so a two-row result can report 25
	 * records.
	 */
	private static QueryResult result(List rows, int totalCount) {
		QueryResult qr = new QueryResult();
		qr.addAll(rows);
		qr.setTotalCount(totalCount);
		return qr;
	}

	private static void assertContains(String html, String part) {
		assertTrue(html, html.indexOf(part) >= 0);
	}

	@Test
	public void listTableHasATitleRowAndOneRowPerItem() {
		// Row colours alternate (#DDDDDD for Ann, then #EEEEEE for Bob), and the whole inner table
		// is wrapped as one outer row.
		assertEquals("<tr><td bgcolor=\"#FFFFFF\" align=\"center\" ><table border=\"1\">"
				+ "<tr><th>name</th><th>amount</th></tr>"
				+ "<tr bgcolor=\"#DDDDDD\"><td >Ann</td><td >3</td></tr>"
				+ "<tr bgcolor=\"#EEEEEE\"><td >Bob</td><td >4</td></tr></table></td></tr>",
				GeneralTableBuilder.createTable(request(), "people", Arrays.asList(new Object[] { ANN, BOB })));
	}

	@Test
	public void emptyListOrSetGetsTheNoRecordRow() {
		String none = "<tr><td bgcolor=\"#FFFFFF\" align=\"center\" valign=\"top\" colspan=\"2\" ><b id=\"none\">No more results.</b></td></tr>";
		// An empty set and a null list both render the no-record row spanning the two columns.
		assertContains(GeneralTableBuilder.createTable(request(), "people", new HashSet()), none);
		assertContains(GeneralTableBuilder.createTable(request(), "people", (List) null), none);
		// With one element the no-record row must not appear at all.
		String one = GeneralTableBuilder.createTable(request(), "people", Collections.singleton(ANN));
		assertContains(one, "<td >Ann</td>");
		assertTrue(one, one.indexOf("none") < 0);
	}

	@Test
	public void pagedListHasThePagerRowAndColoursTheSelectedRow() {
		QueryResult qr = result(Arrays.asList(new Object[] { ANN, BOB }), 25);
		// Start 11 with 10 per page makes this page 2 of 3, since 25 records need three pages of
		// ten. The last argument, 2, selects the second row, Bob, which is then coloured yellow.
		String html = GeneralTableBuilder.createTable(request(), "paged", condition(11, 10), qr, "list.do?curpage=2&x=1", 2);
		assertContains(html, "<tr bgcolor=\"#DDDDDD\"><td >Ann</td><td >3</td></tr><tr bgcolor=\"yellow\"><td >Bob</td>");
		// pager row, then button row, beneath the content table
		assertContains(html, "</table></td></tr><tr><td bgcolor=\"#FFFFFF\" align=\"right\" valign=\"top\" colspan=\"2\" >Page 2&nbsp;&nbsp;"
				+ "<a href=\"list.do?x=1&curpage=1\">First</a>");
		// curpage is taken out of the URL and appended last, so list.do?curpage=2&x=1 becomes
		// list.do?x=1&curpage=N for every link, and the Go script gets the URL without it.
		assertContains(html, "<a href=\"list.do?x=1&curpage=3\">Last</a>&nbsp;&nbsp;3 pages, 25 records&nbsp;&nbsp;"
				+ "<a href=\"\" onClick=\"javascript:pageJump(3,'list.do?x=1');return false;\">Go</a>");
		assertContains(html, "</td></tr><tr><td bgcolor=\"#FFFFFF\" align=\"center\" valign=\"top\" colspan=\"2\" >&nbsp;&nbsp;<input type=\"button\"");
		// A null condition counts as page 1 with no row selected, so only a Next link follows the
		// page label.
		String noSelection = GeneralTableBuilder.createTable(request(), "paged", null, qr, "list.do");
		assertTrue(noSelection, noSelection.indexOf("yellow") < 0);
		assertContains(noSelection, "Page 1&nbsp;&nbsp;<a href=\"list.do?curpage=2\">Next</a>");
		// A null result produces no HTML at all, not even an empty table.
		assertEquals("", GeneralTableBuilder.createTable(request(), "paged", null, (QueryResult) null, "list.do"));
	}

	@Test
	public void tableInfoGivesThePagedListAndAScriptPager() {
		final List rows = Arrays.asList(new Object[] { ANN, BOB });
		// This TableInfo supplies the rows and paging itself: 40 records with page 2 current give
		// 3 pages, so both Previous and First point to 1, and both Next and Last point to 3.
		AbstractTableInfo info = new AbstractTableInfo() {
			{
				setTotalCount(40);
				setCurPage(2);
			}
			public Collection getDataVector() {
				return rows;
			}
		};
		// A javascript: target is called as go(n) instead of getting a curpage parameter.
		// Selecting index 1 colours Ann, so the selection is 1-based, as it is with Bob at 2
		// above.
		String html = GeneralTableBuilder.createTable(request(), "paged", info, "javascript:go", 1);
		assertContains(html, "<tr bgcolor=\"yellow\"><td >Ann</td>");
		assertContains(html, "<a href=\"javascript:go(1);\">First</a>&nbsp;&nbsp;<a href=\"javascript:go(1);\">Previous</a>&nbsp;&nbsp;"
				+ "<a href=\"javascript:go(3);\">Next</a>&nbsp;&nbsp;<a href=\"javascript:go(3);\">Last</a>&nbsp;&nbsp;3 pages, 40 records");
		assertContains(html, "pageJumpJavascript(3,'javascript:go')");
		// A null TableInfo yields an empty string.
		assertEquals("", GeneralTableBuilder.createTable(request(), "paged", (TableInfo) null, "x", 0));
	}

	@Test
	public void createPageGivesThePageNumbersAlone() {
		// No rows but 35 records: at 10 per page that is 4 pages, and start 11 is page 2, which is
		// shown in red rather than linked.
		QueryResult qr = result(new ArrayList(), 35);
		String html = GeneralTableBuilder.createPage(request(), "people", condition(11, 10), qr, "list.do?x=1");
		assertTrue(html, html.startsWith("4 pages, 35 records&nbsp;&nbsp;<a href=\"list.do?x=1&curpage=1\">First</a>"));
		assertContains(html, "Page&nbsp;&nbsp;&nbsp;<a href=\"list.do?x=1&curpage=1\">1</a>&nbsp;&nbsp;<font color=\"red\"/>2</font>"
				+ "&nbsp;&nbsp;<a href=\"list.do?x=1&curpage=3\">3</a>&nbsp;&nbsp;<a href=\"list.do?x=1&curpage=4\">4</a>&nbsp;page");
		assertTrue(html, html.endsWith("<a href=\"list.do?x=1&curpage=4\">Last</a>&nbsp;&nbsp;Page 2:&nbsp;"));
		// on the last page the numbers follow First and Previous
		html = GeneralTableBuilder.createPage(request(), "people", condition(31, 10), qr, "list.do");
		// Start 31 is page 4, the last one, so Previous links to page 3.
		assertContains(html, "<a href=\"list.do?curpage=3\">Previous</a>&nbsp;&nbsp;&nbsp;&nbsp;Page&nbsp;&nbsp;&nbsp;<a href=\"list.do?curpage=1\">1</a>");
		assertContains(html, "<font color=\"red\"/>4</font>&nbsp;page&nbsp;&nbsp;Page 4:&nbsp;");
		// The script target also applies to the numbered page links.
		html = GeneralTableBuilder.createPage(request(), "people", condition(11, 10), qr, "javascript:go");
		assertContains(html, "<a href=\"javascript:go(1);\">1</a>&nbsp;&nbsp;<font color=\"red\"/>2</font>&nbsp;&nbsp;<a href=\"javascript:go(3);\">3</a>");
		// A null condition and a null result give an empty string.
		assertEquals("", GeneralTableBuilder.createPage(request(), "people", null, null, "list.do"));
	}

	@Test
	public void unpagedListOrSetGetsTheLastSubtotalRow() {
		// Four rows in groups A, A, B, B. The single subtotal row comes after the last row, before
		// the table closes; the 7 and 10 in it equal the amount sums of group B (3+4) and of all
		// four rows (1+2+3+4).
		List rows = new ArrayList();
		String[] kinds = { "A", "A", "B", "B" };
		for (int i = 0; i < 4; i++)
			rows.add(row(new Object[] { "name", "r" + (i + 1), "amount", new Integer(i + 1), "kind", kinds[i], "sub", kinds[i].toLowerCase() }));
		String html = GeneralTableBuilder.createTable(request(), "grouped", rows);
		assertContains(html, "<tr><td >r4</td><td >4</td></tr><tr bgcolor=\"white\"><td align=\"right\" colspan=\"2\">Page 7Page 10:</td></tr></table>");
		// A LinkedHashSet in the same order gives identical output, so sets take the same path as
		// lists.
		assertEquals(html, GeneralTableBuilder.createTable(request(), "grouped", new LinkedHashSet(rows)));
	}

	@Test
	public void detailTableIsWrappedInARowAboveTheButtonRow() {
		// A single object renders as a detail table whose image title row has the /ctx context
		// path put in front of its image.
		String html = GeneralTableBuilder.createTable(request(), "detail", ANN);
		assertTrue(html, html.startsWith("<tr><td ><table border=\"1\">    <table cellSpacing=0 cellPadding=0 width=100% border=0>"));
		assertContains(html, "<IMG height=20 width=80 src=/ctx/img/header_left.gif>");
		// the row colour covers the cells: the TdDecorator's bgcolor is cleared
		assertContains(html, "<tr bgcolor=\"#EEEEEE\"><th>name</th><td >Ann</td></tr></table></td></tr>"
				+ "<tr><td bgcolor=\"#FFFFFF\" align=\"center\" valign=\"top\" colspan=\"2\" >&nbsp;&nbsp;<input type=\"button\" value=\"All\"");
		assertTrue(html, html.endsWith("</td></tr>"));
	}

	@Test
	public void compareTableShowsOldAndNewValuesSideBySide() {
		// Each field becomes one row holding the first object's value and then the second's; here
		// the first row gets #EEEEEE, the reverse of list tables.
		assertEquals("<table border=\"1\"><tr bgcolor=\"#EEEEEE\"><th>name</th><td >Ann</td><td >Bob</td></tr>"
				+ "<tr bgcolor=\"#DDDDDD\"><th>amount</th><td >3</td><td >4</td></tr></table>",
				GeneralTableBuilder.createTable(request(), "people", ANN, "people", BOB));
	}

	@Test
	public void multiTableButtonRowSpansTheNameAndEveryObjectColumn() {
		// The button row's colspan is 3, one name column plus one column for each of the two
		// objects.
		assertEquals("<table border=\"1\"><tr bgcolor=\"#EEEEEE\"><th>name</th><td >Ann</td><td >Bob</td></tr>"
				+ "<tr bgcolor=\"#DDDDDD\"><th>amount</th><td >3</td><td >4</td></tr>"
				+ "<tr><td align=\"center\" colspan=\"3\" >&nbsp;&nbsp;<input type=\"button\" value=\"All\" "
				+ "onclick=\"javascript:save();return false;\" class=\"ButtonDecorator\" >&nbsp;&nbsp;</td></tr></table>",
				GeneralTableBuilder.createTable(request(), new String[] { "paged", "paged", "paged" }, new Object[] { ANN, BOB }));
	}
}
