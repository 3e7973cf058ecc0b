/*
 * Tests DefaultParserBuilder, which reads a file-parser XML into ItemEntries keyed by file type
 * and target and picks a parser class for each request. Each test loads its definitions through
 * the ParserDefinitionFolder rule, which points the static configFile at a temporary file and
 * restores it afterwards. The tests cover attribute parsing and defaults, reloading after the file
 * changes, failure on a missing file, and the choice between a named fileParser class,
 * PlainParserImpl and CsvParserImpl, including the cases that throw NoAvailableParserException.
 */
package com.pf.util.filexchg;

import static com.pf.util.filexchg.ParserDefinitionFolder.item;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.apache.avalon.framework.configuration.DefaultConfigurationBuilder;
import org.junit.Rule;
import org.junit.Test;

public class DefaultParserBuilderTest {
	@Rule
	public ParserDefinitionFolder tmp = new ParserDefinitionFolder();

	/**
	 * A parser class named through fileParser. It hands CsvParserImpl the type name CdrFileIn, and
	 * getParser must construct it from the definition.
	 */
	public static class CdrParser extends CsvParserImpl {
		public CdrParser(ItemEntries ies) {
			super(ies, "CdrFileIn");
		}
	}

	@Test
	public void initReadsTypesTargetsSettingsAndItems() throws Exception {
		// The target list "a, b," holds a space and a trailing comma. Only a and b are expected
		// back.
		File file = tmp.load("<CsvFileIn target=\"a, b,\" csvSeperator=\";\" enclosedBy=\"'\" isEnclosedByEffective=\"false\""
				+ " useTrim=\"false\" useHead=\"true\" csvConcatAdjoiningSeperator=\"true\" contentType=\"0\""
				+ " fileParser=\"x.Parser\" dataClass=\"x.Row\">"
				+ item(" pk=\"true\" error=\"continue\"", "code", "string", 4, "<head>Code</head><format>yyyy</format>")
				+ item("", "n", "int", 2, "") + "</CsvFileIn><OtherFileIn/>");

		assertArrayEquals(new String[] { "CsvFileIn", "OtherFileIn" },
				DefaultParserBuilder.getParserTypeSet(new DefaultConfigurationBuilder().buildFromFile(file)));
		List targets = DefaultParserBuilder.toParserTypeTargetList("CsvFileIn");
		Collections.sort(targets);
		assertEquals(Arrays.asList("a", "b"), targets);
		assertEquals(new TreeSet(targets), new TreeSet(DefaultParserBuilder.getConfigs("CsvFileIn").keySet()));
		// A type without a target attribute gets the single target "default". An unknown type
		// gives an empty list.
		assertEquals(Arrays.asList("default"), DefaultParserBuilder.toParserTypeTargetList("OtherFileIn"));
		assertTrue(DefaultParserBuilder.toParserTypeTargetList("NoFileIn").isEmpty());

		ItemEntries ies = DefaultParserBuilder.getConfig("CsvFileIn", "b");
		assertEquals("b", ies.getTargetName());
		assertEquals(';', ies.getCsvSeperator());
		assertEquals('\'', ies.getEnclosedBy());
		assertFalse(ies.isEnclosedByEffective());
		assertFalse(ies.isUseTrim());
		assertTrue(ies.isUseHead());
		assertTrue(ies.isCsvConcatAdjoiningSeperator());
		assertEquals(0, ies.getContentType());
		assertEquals("x.Parser", ies.getFileParser());
		assertEquals("x.Row", ies.getDataClass());
		ItemEntry code = (ItemEntry) ies.getItem(0);
		ItemEntry n = (ItemEntry) ies.getItem(1);
		assertTrue(code.isPk());
		assertEquals("continue", code.getErrorAction());
		assertEquals(4, code.getLength());
		assertEquals("Code", code.getHead());
		assertEquals("yyyy", code.getFormat());
		assertEquals("string", code.getClassType());
		assertFalse(n.isPk());
		// When no error attribute is set, the action is break; head and format default to empty
		// strings.
		assertEquals("break", n.getErrorAction());
		assertEquals("", n.getHead());
		assertEquals("", n.getFormat());
	}

	@Test
	public void reloadsWhenTheFileChangesAndFailsOnAMissingFile() throws Exception {
		File file = tmp.load("<CsvFileIn target=\"a\"/>");
		ParserDefinitionFolder.write(file, "<CsvFileIn target=\"c\"/>");
		// Moving the modification time forward makes the builder see a changed file. The next
		// getConfig then reflects the new content without an explicit init: a is gone and c is
		// present.
		file.setLastModified(file.lastModified() + 5000);

		assertNull(DefaultParserBuilder.getConfig("CsvFileIn", "a"));
		assertEquals("c", DefaultParserBuilder.getConfig("CsvFileIn", "c").getTargetName());

		// Points the builder at a file that does not exist. The rule puts the original path back
		// after the test.
		DefaultParserBuilder.configFile = new File(tmp.getRoot(), "missing.xml").getPath();
		try {
			DefaultParserBuilder.init();
			fail("a missing file cannot be loaded");
		} catch (InitParserException expected) {
			// A failed init leaves the parser map empty rather than keeping the previous
			// definitions.
			assertTrue(DefaultParserBuilder.parsers.isEmpty());
		}
	}

	@Test
	public void getParserChoosesTheImplementation() throws Exception {
		tmp.load("<CdrFileIn target=\"cdr\" fileParser=\"" + CdrParser.class.getName() + "\"/>"
				+ "<CustomerFileIn target=\"plain\" fileParser=\"com.pf.util.filexchg.PlainParserImpl\"/>"
				+ "<CustomerFileIn target=\"bad\" fileParser=\"no.SuchParser\"/>"
				+ "<CsvFileIn target=\"csv\"/><CsvFileIn target=\"fixed\" contentType=\"0\"/>"
				+ "<CsvFileIn target=\"xls\" contentType=\"2\"/>");

		assertTrue(DefaultParserBuilder.getParser("CdrFileIn", -1, "cdr") instanceof CdrParser);
		// The type name "cdrtempfilein" with 1 still resolves to the CdrParser defined under
		// CdrFileIn.
		assertTrue(DefaultParserBuilder.getParser("cdrtempfilein", 1, "cdr") instanceof CdrParser);
		assertNull(DefaultParserBuilder.getParser("CdrFileIn", -1, "none"));
		assertSame(PlainParserImpl.class, DefaultParserBuilder.getParser("CustomerFileIn", -1, "plain").getClass());
		// A fileParser class that cannot be loaded falls back to CsvParserImpl.
		assertSame(CsvParserImpl.class, DefaultParserBuilder.getParser("CustomerFileIn", -1, "bad").getClass());
		assertSame(CsvParserImpl.class, DefaultParserBuilder.getParser("CsvFileIn", -1, "csv").getClass());
		// contentType 0 gives PlainParserImpl when the second argument is -1, but CsvParserImpl
		// when it is 1.
		assertSame(PlainParserImpl.class, DefaultParserBuilder.getParser("CsvFileIn", -1, "fixed").getClass());
		assertSame(CsvParserImpl.class, DefaultParserBuilder.getParser("CsvFileIn", 1, "fixed").getClass());
		// contentType 2 and an unknown target both throw instead of returning null.
		for (String target : new String[] { "xls", "none" }) {
			try {
				DefaultParserBuilder.getParser("CsvFileIn", -1, target);
				fail("no parser for " + target);
			} catch (NoAvailableParserException expected) {
			}
		}
		// a file type or target the config does not hold
		assertNull(DefaultParserBuilder.getConfig("NoFileIn", "csv"));
		// Each pair is a type name and the second argument, written as text and parsed before the
		// call.
		String[][] absent = { { "NoFileIn", "-1" }, { "NoFileIn", "1" }, { "CsvFileIn", "0" }, { "CustomerFileIn", "-1" } };
		for (String[] call : absent) {
			try {
				DefaultParserBuilder.getParser(call[0], Integer.parseInt(call[1]), "none");
				fail("no parser for " + call[0]);
			} catch (NoAvailableParserException expected) {
			}
		}
	}
}
