/*
 * Tests PlainParserImpl cutting fixed-width lines into SubscriptionConfirm objects, using the item
 * lengths 3, 4 and 5 of the "fixed" target, which has contentType 0. setUp loads that definition
 * before each test. One test gets the parser through DefaultParserBuilder.getParser; the other
 * builds it directly from the loaded ItemEntries to reach bad, short, blank and null lines, and an
 * unmapped type name.
 */
package com.pf.util.filexchg;

import static com.pf.util.filexchg.ParserDefinitionFolder.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pf.myp.data.SubscriptionConfirm;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

public class PlainParserImplTest {
	@Rule
	public ParserDefinitionFolder tmp = new ParserDefinitionFolder();

	@Before
	public void setUp() throws Exception {
		tmp.load("<SubsConfFileIn target=\"fixed\" contentType=\"0\">" + item("", "code", "string", 3, "")
				+ item("", "count", "int", 4, "") + item("", "note", "string", 5, "") + "</SubsConfFileIn>");
	}

	private static SubscriptionConfirm get(List rows, int index) {
		return (SubscriptionConfirm) rows.get(index);
	}

	@Test
	public void parseCutsFixedWidthFieldsIntoTheMappedClass() throws Exception {
		AbstractParserImpl parser = DefaultParserBuilder.getParser("SubsConfFileIn", -1, "fixed");
		// "ABC  12NOTE-LONGER" splits into "ABC", "  12" and "NOTE-"; the rest of the line is
		// ignored. The blank line "  " yields no object, which is why only two rows come back.
		List rows = parser.parse(new String[] { "ABC  12NOTE-LONGER", "  ", "XY    7ab" });

		assertEquals(2, rows.size());
		assertEquals("ABC", get(rows, 0).getCode());
		assertEquals(12, get(rows, 0).getCount());
		assertEquals("NOTE-", get(rows, 0).getNote());
		assertEquals("XY", get(rows, 1).getCode());
		assertEquals(7, get(rows, 1).getCount());
		assertEquals("ab", get(rows, 1).getNote());
	}

	@Test
	public void badValueDropsLineShortLineKeepsObjectNullEndsInput() {
		ItemEntries ies = DefaultParserBuilder.getConfig("SubsConfFileIn", "fixed");
		// "ABC  x1rest" has a non-numeric count, so the line is dropped. "DEF   5" gives count 5
		// and an empty note. The short "GH" still yields an object, but with code left null. The
		// null entry stops parsing, so "IJK   1zz" is never read.
		List rows = new PlainParserImpl(ies, "SubsConfFileIn").parse(new String[] { "ABC  x1rest", "DEF   5", "GH", null,
				"IJK   1zz" });

		assertEquals(2, rows.size());
		assertEquals("DEF", get(rows, 0).getCode());
		assertEquals(5, get(rows, 0).getCount());
		assertEquals("", get(rows, 0).getNote());
		assertNull(get(rows, 1).getCode());
		// A type name with no loaded definition yields an empty list instead of throwing.
		assertTrue(new PlainParserImpl(ies, "UnmappedFileIn").parse(new String[] { "ABC  12x" }).isEmpty());
	}
}
