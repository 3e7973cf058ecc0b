/*
 * Checks WebUtil's string helpers: escaping for JavaScript and HTML, building option lists with
 * width limits, formatting calendars and reading them from request parameters, printing amounts in
 * hundredths, and appending request parameters to URLs. It also checks writing files and strings
 * as download attachments and invalidating the session. Spring's mock request, response and
 * session stand in for the servlet container, and a JUnit TemporaryFolder holds the exported file.
 */
package com.pf.util.web;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class WebUtilTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void escapesForJavascriptAndHtml() {
		// Quotes and backslashes are escaped with a backslash, while CR and LF are dropped.
		assertEquals("it\\'s \\\"x\\\"\\\\", WebUtil.toJavascript("it's \"x\"\\\r\n"));
		// A space becomes &nbsp; and a newline becomes <br>.
		assertEquals("&lt;a&gt;&nbsp;b&quot;<br>", WebUtil.toHtml("<a> b\"\n"));
		assertEquals("", WebUtil.toHtml((String) null));
		assertEquals("new Array(\"a\",\"b\\'\");", WebUtil.exportStringArrayToJS(new String[] { "a", "b'" }));
		assertEquals("new Array(1,2);", WebUtil.exportIntArrayToJS(new int[] { 1, 2 }));
		assertEquals("new Array();", WebUtil.exportIntArrayToJS(null));
	}

	@Test
	public void buildsEscapedAndShortenedOptions() throws Exception {
		// Three values with the labels "a<b" and null yield a single option, with both its value
		// and its label escaped.
		assertEquals("<option value=\"1&amp;\">a&lt;b</option>\n",
				WebUtil.toHtmlOption(new String[] { "1&", "2", "3" }, new String[] { "a<b", null }));
		// With a start number, options are numbered from 5 upward.
		assertEquals("<option value=\"5\">x</option>\n<option value=\"6\">y</option>\n",
				WebUtil.toHtmlOption(5, new String[] { "x", "y" }));
		// Under a width of 12, the twelve-letter label is cut to nine letters plus "...", and
		// "short" stays whole.
		assertEquals("<option value=\"1\">abcdefghi...</option>\n<option value=\"2\">short</option>\n",
				WebUtil.toHtmlOption(new String[] { "1", "2" }, new String[] { "abcdefghijkl", "short" }, 12));
		String nine = "\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d";
		assertEquals("<option value=\"1\">" + nine + "...</option>\n<option value=\"2\">" + nine.substring(1)
				+ "</option>\n", WebUtil.toHtmlOption(1, new String[] { nine, nine.substring(1) }, 12));
		assertEquals("", WebUtil.toHtmlOption(1, new String[] { "x" }, 10));
		// The GB2312 bytes are held as ISO-8859-1 characters, and toHtmlOptionGB2312 must turn
		// them back into the two original characters.
		String gb = new String("\u5317\u4eac".getBytes("GB2312"), "ISO-8859-1");
		assertEquals("<option value=\"3\">\u5317\u4eac</option>\n",
				WebUtil.toHtmlOptionGB2312(new String[] { "3" }, new String[] { gb }));
	}

	@Test
	public void formatsAndReadsCalendars() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(2024, Calendar.MARCH, 5, 6, 7, 8);
		// The hour is not zero-padded, while the minutes and seconds are.
		assertEquals("2024-03-05-6:07:08", WebUtil.getCalendarStr(cal));
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("y", "2024");
		request.addParameter("m", "3");
		request.addParameter("d", "5");
		// The year, month and day come from the named request parameters, with the month given
		// one-based.
		assertEquals("2024-03-05", WebUtil.getCalendarDateStr(WebUtil.getCalendar(request, "y", "m", "d")));
	}

	@Test
	public void toYuanPrintsHundredths() {
		// The amount is in hundredths: 115 prints "1.15" and 7 prints "0.07". Only -1 prints
		// "N/A", and other negatives print as numbers.
		assertEquals("1.15", WebUtil.toYuan(115));
		assertEquals("1.05", WebUtil.toYuan(105L));
		assertEquals("0.07", WebUtil.toYuan(7));
		assertEquals("0.00", WebUtil.toYuan(0));
		assertEquals("N/A", WebUtil.toYuan(-1));
		assertEquals("-2.50", WebUtil.toYuan(-250));
	}

	@Test
	public void toYuanKeepsLongAmounts() {
		// 3000000000 exceeds int range, so the long overload must keep it whole.
		assertEquals("30000000.00", WebUtil.toYuan(3000000000L));
	}

	@Test
	public void appendsRequestParameters() {
		assertEquals("a=1", WebUtil.appendRequestParameter("", "a", "1"));
		assertEquals("a=1&b=2", WebUtil.appendRequestParameter("a=1", "b", "2"));
		// An empty value adds nothing, not even "b=".
		assertEquals("a=1", WebUtil.appendRequestParameter("a=1", "b", ""));
		Map params = new HashMap();
		params.put("x", new Integer(1));
		params.put("z", null);
		assertEquals("/list.do?x=1", WebUtil.addParamMap("/list.do", params));
		// Null values are skipped, and a URL that already has a query gets the new parameters
		// after "&".
		assertEquals("/list.do?y=2&x=1", WebUtil.addParamMap("/list.do?y=2", params));
		assertEquals("/list.do", WebUtil.addParamMap("/list.do", new HashMap()));
	}

	@Test
	public void exportsAttachments() throws Exception {
		File file = temp.newFile("report.csv");
		FileOutputStream os = new FileOutputStream(file);
		os.write("a,b".getBytes());
		os.close();
		MockHttpServletResponse response = new MockHttpServletResponse();
		WebUtil.exportAttachment(response, file, "r.csv");
		// The content type carries a gb2312 charset, and the length is the file's three bytes.
		assertEquals("APPLICATION/OCTET-STREAM;charset=gb2312", response.getContentType());
		assertEquals("attachment; filename=\"r.csv\"", response.getHeader("Content-Disposition"));
		assertEquals(3, response.getContentLength());
		assertEquals("a,b", response.getContentAsString());

		response = new MockHttpServletResponse();
		byte[] name = "\u62a5\u8868.csv".getBytes("GBK");
		WebUtil.exportAttachment(response, file, name, "GBK");
		// The GBK bytes of the name pass through as ISO-8859-1 characters, so the header carries
		// the raw bytes unchanged.
		assertEquals("attachment; filename=\"" + new String(name, "ISO-8859-1") + "\"",
				response.getHeader("Content-Disposition"));

		response = new MockHttpServletResponse();
		// This overload sends the given string as the body.
		WebUtil.exportAttachment(response, "n.txt", "hello");
		assertEquals("hello", response.getContentAsString());
	}

	@Test
	public void cleanSessionDataInvalidatesTheSession() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		MockHttpSession session = (MockHttpSession) request.getSession();
		WebUtil.cleanSessionData(request);
		// The session obtained before the call must be invalidated, not just emptied.
		assertTrue(session.isInvalid());
	}
}
