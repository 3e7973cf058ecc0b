/*
 * Tests XmlDataBuilder, which loads table definitions from XML files and builds the XmlTable
 * objects that GeneralTableBuilder renders; most checks render a table and inspect the HTML. It
 * also provides fixtures that other table tests import: the path of tables.xml, initTables, a
 * request with context path /ctx, and map-based rows. Tables inherit from a parent table and
 * fields from shared fields. The tests cover each kind of extension, empty sections,
 * per-declaration attributes, skipping unknown decorator types, reloading changed files and
 * carrying on past a file that will not parse.
 */
package com.pf.util.web.xmldata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pf.util.web.table.GeneralTableBuilder;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;

public class XmlDataBuilderTest {

	/**
	 * The relative path is resolved against the working directory, so these tests must run from
	 * the project root.
	 */
	public static final String TABLES = new File("src/test/resources/table/tables.xml").getAbsolutePath();

	/** Loads the tables of src/test/resources/table as a web application would at start-up. */
	public static void initTables(String[] files) {
		// init returns true only when every file loads, as the broken-file test shows; "/ctx" is
		// the context path that is put in front of absolute image paths.
		assertTrue(XmlDataBuilder.init("src/test/resources/table/velocity.properties", files, "/ctx"));
	}

	public static MockHttpServletRequest request() {
		MockHttpServletRequest req = new MockHttpServletRequest();
		// Uses the same context path given to init, so rendered links and images compare equal.
		req.setContextPath("/ctx");
		return req;
	}

	/** A row object: the tables read HashMap values by field name. */
	public static Map row(Object[] keysAndValues) {
		Map m = new HashMap();
		// Keys and values alternate; an odd-length array throws ArrayIndexOutOfBoundsException on
		// the last key.
		for (int i = 0; i < keysAndValues.length; i += 2)
			m.put(keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp() {
		initTables(new String[] { TABLES });
	}

	/** The one-letter cells of the data row of a list table, in column order. */
	private String cells(String table) {
		// Renders a one-row list so that each field shows up as <td >letter</td>; cells of any
		// other shape do not match the pattern and are ignored.
		String html = GeneralTableBuilder.createTable(request(), table,
				Collections.singletonList(row(new Object[] { "a", "A", "b", "B", "c", "C", "x", "X" })));
		StringBuffer sb = new StringBuffer();
		// Letters are collected in the order they appear, which gives the column order, for
		// example ABC for fields a, b and c.
		for (Matcher m = Pattern.compile("<td >([A-Z])</td>").matcher(html); m.find();)
			sb.append(m.group(1));
		return sb.toString();
	}

	@Test
	public void tablesExtendTheirParentByType() {
		// base shows a, b and c. The children put x before, after or at index 1, replace b with x,
		// remove or exclude b, override every field with x, or keep the parent's fields unchanged.
		assertEquals("ABC", cells("base"));
		assertEquals("XABC", cells("add"));
		assertEquals("ABCX", cells("radd"));
		assertEquals("AXBC", cells("ins"));
		assertEquals("AXC", cells("rep"));
		assertEquals("AC", cells("rem"));
		assertEquals("AC", cells("exc"));
		assertEquals("X", cells("over"));
		assertEquals("ABC", cells("same"));
		// An unknown name builds no table, and createTable renders it as an empty string.
		assertNull(XmlDataBuilder.buildTable("nosuchtable"));
		assertEquals("", GeneralTableBuilder.createTable(request(), "nosuchtable", new ArrayList()));
	}

	@Test
	public void fieldsExtendSharedFieldsByTypeAndSubtype() {
		// A single map renders as a detail table with one <tr> per field, so each field's
		// decorators can be seen in isolation.
		String html = GeneralTableBuilder.createTable(request(), "fld", row(new Object[] { "a", "A", "b", "B", "c", "C",
				"d", "D", "e", "E", "f", "F", "g", "G", "h", "H", "i", "I", "n", "N", "z", "Z" }));
		assertTrue(html, html.indexOf("<tr><td >(All)A</td></tr>") >= 0); // add: own decorators first
		assertTrue(html, html.indexOf("<tr><td >B</td>(All)</tr>") >= 0); // reverseadd: own decorators last
		assertTrue(html, html.indexOf("<tr><td >C(All)</td></tr>") >= 0); // insert at index 1
		assertTrue(html, html.indexOf("<tr>D(All)</tr>") >= 0); // replace the one at index 1
		assertTrue(html, html.indexOf("<tr>E</tr>") >= 0); // remove the one at index 1
		assertTrue(html, html.indexOf("<tr>F</tr>") >= 0); // exclude the TdDecorator
		assertTrue(html, html.indexOf("<tr>(All)</tr>") >= 0); // own decorators replace the shared ones
		assertTrue(html, html.indexOf("<tr><th>h</th></tr>") >= 0); // subtype 1 inherits the name only
		assertTrue(html, html.indexOf("<tr><td >I</td></tr>") >= 0); // subtype 2 inherits the value only
		// a String setter beside a boolean isReadonly() getter
		assertTrue(html, html.indexOf("<tr><input type=\"text\" name=\"z\" value=\"Z\" readonly ></tr>") >= 0);
		// nested sub-decorators with their attributes; the link gets the context path
		assertTrue(html, html.indexOf("<tr><td align=\"right\" ><a href=\"/ctx/show.do?id=N\" >N</a></td></tr>") >= 0);
		// An absolute image path gets the context path from init, while a relative one is returned
		// unchanged.
		assertEquals("/ctx/img/a.gif", XmlDataBuilder.getImgFile("/img/a.gif"));
		assertEquals("img/a.gif", XmlDataBuilder.getImgFile("img/a.gif"));
	}

	@Test
	public void emptySectionsInheritFromTheParentTable() {
		// own leaves sections empty, so they come from its parent chain: the no-record row from
		// people and the buttons from paged.
		String html = GeneralTableBuilder.createTable(request(), "own", new ArrayList());
		assertTrue(html, html.indexOf("<table width=\"50%\"><tr><th>name</th><th>amount</th></tr></table>") >= 0);
		assertTrue(html, html.indexOf("<b id=\"none\">No more results.</b>") >= 0); // from people
		assertTrue(html, html.indexOf("<input type=\"button\" value=\"All\" onclick=\"javascript:save();return false;\"") >= 0); // from paged
		XmlTable own = XmlDataBuilder.buildTable("own"), people = XmlDataBuilder.buildTable("people");
		// Inherited sections are the parent's very list objects.
		assertSame(people.getImgtitledecorators(), own.getImgtitledecorators());
		assertSame(people.getTrdecorators(), own.getTrdecorators());
		assertSame(XmlDataBuilder.buildTable("paged").getPagedecorators(), own.getPagedecorators());
		// The empty title section is not filled in from the parent.
		assertEquals(0, own.getTitledecorators().size());
	}

	@Test
	public void eachDeclarationKeepsItsOwnAttributes() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(2021, Calendar.MARCH, 9);
		// Both fields hold the same Calendar, so the two different texts come from each field's
		// own declaration attributes.
		String html = GeneralTableBuilder.createTable(request(), "dated", Collections.singletonList(row(new Object[] { "a", cal, "b", cal })));
		assertTrue(html, html.indexOf("<td >2021/03/09</td><td >09.03.2021</td>") >= 0);
	}

	@Test
	public void misspeltDecoratorTypeIsLeftOut() throws Exception {
		File f = tmp.newFile("misspelt.xml");
		// The unknown decorator class is skipped and the TableDecorator kept, so the output
		// matches people's.
		write(f, "<tables><misspelt extends=\"people\"><tabledecorators><decorator type=\"com.bar.Bdage\"/>"
				+ "<decorator type=\"TableDecorator\" border=\"1\"/></tabledecorators></misspelt></tables>");
		initTables(new String[] { TABLES, f.getAbsolutePath() });
		List rows = Collections.singletonList(row(new Object[] { "name", "Ann", "amount", new Integer(3) }));
		assertEquals(GeneralTableBuilder.createTable(request(), "people", rows), GeneralTableBuilder.createTable(request(), "misspelt", rows));
	}

	@Test
	public void changedFileIsReloadedOnNextBuild() throws Exception {
		File f = tmp.newFile("reload.xml");
		// The table lists only field a, so exactly one cell renders.
		write(f, "<tables><reloaded extends=\"base\"><fields><field extends=\"cell\"><name>a</name></field></fields></reloaded></tables>");
		initTables(new String[] { TABLES, f.getAbsolutePath() });
		assertEquals("A", cells("reloaded"));
		write(f, "<tables><reloaded extends=\"base\"><fields><field extends=\"cell\"><name>c</name></field></fields></reloaded></tables>");
		// Moving the modification time forward makes the change visible even when both writes fall
		// within the same timestamp resolution; the next build rereads the file without another
		// init.
		f.setLastModified(f.lastModified() + 5000);
		assertEquals("C", cells("reloaded"));
	}

	@Test
	public void initReportsABrokenFileAndStillBuildsTheOthers() throws Exception {
		File f = tmp.newFile("broken.xml");
		// The unclosed elements make the file unparseable.
		write(f, "<tables><broken>");
		assertFalse(XmlDataBuilder.init("src/test/resources/table/velocity.properties",
				new String[] { TABLES, f.getAbsolutePath() }, "/ctx"));
		// tables.xml still loaded, so init carries on past the failed file.
		assertEquals("ABC", cells("base"));
	}

	private static void write(File f, String text) throws Exception {
		// FileWriter uses the platform default charset, which is enough because the texts written
		// here are ASCII.
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}
}
