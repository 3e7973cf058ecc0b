/*
 * Tests XmlUtil's serialization of dom4j documents and Avalon configurations to strings and files,
 * and its conversion between child elements and maps. The config helper builds the small
 * configuration most tests share. One test starts a second JVM that runs main under an ISO-8859-1
 * default charset and checks only its exit code. File output goes to a JUnit temporary folder that
 * is removed after each test.
 */
package com.pf.util.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.avalon.framework.configuration.DefaultConfiguration;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds a root holding one item with attribute name="n" and the given text, so expected
	 * output stays predictable.
	 */
	private static DefaultConfiguration config(String value) {
		DefaultConfiguration root = new DefaultConfiguration("root", "-");
		DefaultConfiguration item = new DefaultConfiguration("item", "-");
		item.setAttribute("name", "n");
		item.setValue(value);
		root.addChild(item);
		return root;
	}

	/** Run by toRawXmlKeepsNonAsciiText in a JVM whose platform charset is ISO-8859-1. */
	public static void main(String[] args) throws Exception {
		// Exits 0 only if both characters survive; the CJK one has no ISO-8859-1 form, so passing
		// through the platform charset would replace it.
		System.exit(XmlUtil.toRawXml(config("\u00e9\u4e2d")).contains("\u00e9\u4e2d") ? 0 : 1);
	}

	@Test
	public void toXmlWritesDocumentAndConfiguration() throws Exception {
		Document doc = DocumentHelper.parseText("<a><b>x</b></a>");
		// The one-argument toXml declares ISO-8859-1; trim drops the trailing line break.
		assertEquals("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<a><b>x</b></a>", XmlUtil.toXml(doc).trim());
		assertTrue(XmlUtil.toXml(doc, "UTF-8").startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));

		assertTrue(XmlUtil.toXml(config("v")).contains("<root><item name=\"n\">v</item></root>"));
		assertTrue(XmlUtil.toRawXml(config("v")).contains("<root><item name=\"n\">v</item></root>"));
		// A configuration with a null name yields an empty string rather than an exception.
		assertEquals("a configuration that cannot be written", "", XmlUtil.toXml(new DefaultConfiguration(null, "-")));
	}

	@Test
	public void toRawXmlKeepsNonAsciiText() throws Exception {
		// The child gets the same classpath and dev.app property, and its output goes to a file so
		// a full pipe cannot stall it.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=ISO-8859-1",
				"-Ddev.app=" + System.getProperty("dev.app"), "-cp", System.getProperty("java.class.path"),
				XmlUtilTest.class.getName()).redirectErrorStream(true).redirectOutput(tmp.newFile()).start();
		assertEquals(0, p.waitFor());
	}

	@Test
	public void writeXmlToFileCreatesReplacesAndKeepsTheFileOnFailure() throws Exception {
		File file = new File(tmp.getRoot(), "conf.xml");
		XmlUtil.writeXmlToFile(file.getPath(), config("one"), "root", null, "root.dtd");
		String first = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertTrue(first, first.contains("<!DOCTYPE root SYSTEM \"root.dtd\">"));
		assertTrue(first, first.contains("<item name=\"n\">one</item>"));

		// Without a DOCTYPE argument none is written, which also shows the file is replaced, not
		// appended to.
		XmlUtil.writeXmlToFile(file.getPath(), config("two"));
		String second = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertFalse(second, second.contains("DOCTYPE"));
		assertTrue(second, second.contains("<item name=\"n\">two</item>"));

		try {
			XmlUtil.writeXmlToFile(file.getPath(), new DefaultConfiguration(null, "-"));
			fail("a configuration that cannot be written");
		} catch (Exception expected) {
			// A failed write must leave the previous contents in place.
			assertEquals(second, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		}
	}

	@Test
	public void childTagsToMapAndFromMap() throws Exception {
		Document doc = DocumentHelper.parseText(
				"<root><row><a>1</a><b>2</b></row><other><c>9</c></other><row><a>3</a></row></root>");
		Map map = new HashMap();
		// Children of every row merge into one map, later rows winning: a becomes 3, b stays 2,
		// and other is skipped.
		XmlUtil.addChildrenTag(map, doc.getRootElement(), "row");
		Map expected = new HashMap();
		expected.put("a", "3");
		expected.put("b", "2");
		assertEquals(expected, map);

		// Insertion order fixes x before y in the expected strings.
		Map children = new LinkedHashMap();
		children.put("x", "1<");
		children.put("y", null);
		// A null value becomes empty CDATA here, while the text variant escapes the < and uses the
		// given default for null.
		assertEquals("<p><x><![CDATA[1<]]></x><y><![CDATA[]]></y></p>", XmlUtil.createChildrenTagAsCDATA("p", children).asXML());
		assertEquals("<p><x>1&lt;</x><y>-</y></p>", XmlUtil.createChildrenTagAsText("p", children, "-").asXML());
	}
}
