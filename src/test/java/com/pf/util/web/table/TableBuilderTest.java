/*
 * Checks how TableBuilder.newQueryConditionOfTable turns the curpage and countperpage request
 * parameters into a 1-based start index and a row count. It also checks the page arithmetic of
 * TableHelper. Missing, non-positive or non-numeric counts fall back to
 * GeneralTableBuilder.countPerPage. TableHelper gives page 1 for page numbers below 1 and for zero
 * page sizes.
 */
package com.pf.util.web.table;

import static com.pf.util.web.xmldata.XmlDataBuilderTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pf.util.query.QueryCondition;
import com.pf.util.query.QueryResult;
import com.pf.util.web.xmldata.XmlDataBuilderTest;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class TableBuilderTest {

	/**
	 * A null argument leaves that parameter off the request, which exercises the defaults.
	 */
	private static QueryCondition condition(String curpage, String countperpage) {
		MockHttpServletRequest req = request();
		if (curpage != null)
			req.addParameter(GeneralTableBuilder.PARAM_CURPAGE, curpage);
		if (countperpage != null)
			req.addParameter(GeneralTableBuilder.PARAM_COUNTPERPAGE, countperpage);
		return TableBuilder.newQueryConditionOfTable(req);
	}

	@Test
	public void queryConditionOfTableComesFromThePagingParameters() {
		// createPage below needs the table definitions loaded.
		XmlDataBuilderTest.initTables(new String[] { XmlDataBuilderTest.TABLES });
		// Page 3 at 10 per page starts at row (3-1)*10+1 = 21.
		QueryCondition qc = condition("3", "10");
		assertEquals(21, qc.getStartIndex());
		assertEquals(10, qc.getResultCount());
		QueryResult qr = new QueryResult();
		qr.setTotalCount(45);
		String html = GeneralTableBuilder.createPage(request(), "people", qc, qr, "list.do");
		// 45 records at 10 per page give 5 pages, and page 3 is recovered from start index 21.
		assertTrue(html, html.startsWith("5 pages, 45 records"));
		assertTrue(html, html.indexOf("<font color=\"red\"/>3</font>") > 0);
		assertTrue(html, html.endsWith("Page 3:&nbsp;"));

		int count = GeneralTableBuilder.countPerPage;
		// With no parameters the result is page 1 with the default count.
		qc = condition(null, null);
		assertEquals(1, qc.getStartIndex());
		assertEquals(count, qc.getResultCount());
		// a count that is not a positive number falls back to the default
		qc = condition("2", "-5");
		assertEquals(count + 1, qc.getStartIndex());
		assertEquals(count, qc.getResultCount());
		// A non-numeric count also falls back to the default.
		assertEquals(count, condition("2", "many").getResultCount());
	}

	@Test
	public void tableHelperPagingArithmetic() {
		// Total pages round up, so 30/15 gives 2 and 31/15 gives 3; zero records or a zero page
		// size still give one page.
		assertEquals(2, TableHelper.getTotalPage(30, 15));
		assertEquals(3, TableHelper.getTotalPage(31, 15));
		assertEquals(1, TableHelper.getTotalPage(0, 15));
		assertEquals(1, TableHelper.getTotalPage(10, 0));
		// The start index is (page-1)*size+1, with page 0 treated as page 1.
		assertEquals(41, TableHelper.getStartIndex(3, 20));
		assertEquals(1, TableHelper.getStartIndex(0, 20));
		// The current page is the one holding the start index: index 41 at 20 per page is on page
		// 3, while 40, the last row of page 2, stays on page 2.
		assertEquals(3, TableHelper.getCurPage(41, 20));
		assertEquals(2, TableHelper.getCurPage(40, 20));
		assertEquals(1, TableHelper.getCurPage(0, 20));
		assertEquals(1, TableHelper.getCurPage(5, 0));
		// the one-argument forms page by GeneralTableBuilder.countPerPage
		int count = GeneralTableBuilder.countPerPage;
		assertEquals(2, TableHelper.getTotalPage(count + 1));
		assertEquals(count + 1, TableHelper.getStartIndex(2));
		assertEquals(2, TableHelper.getCurPage(count + 1));
	}
}
