/*
 * Checks CsvWriter output: fields are quoted with inner quotes doubled, and null fields become
 * nothing. write and writeLine replace the file, append, appendLine and write with true add to it,
 * and clearFile deletes it.
 */
package com.pf.util.csv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CsvWriterTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The null third field renders as nothing after the separator, while an empty string renders
	 * as two quote marks.
	 */
	private static final List ROWS = Arrays.asList(new String[] { "a", "b\"c", null }, new String[] { "d" });

	@Test
	public void writesAppendsAndClearsTheFile() throws Exception {
		File file = new File(tmp.getRoot(), "out.csv");
		CsvWriter writer = new CsvWriter(file.getPath());
		writer.setSeparator(';');

		writer.write(ROWS);
		writer.append(Arrays.asList(new String[][] { { "e", "" } }));
		// appendLine writes its text unquoted, separator included.
		writer.appendLine(Arrays.asList("raw;line"));
		assertEquals(Arrays.asList("\"a\";\"b\"\"c\";", "\"d\"", "\"e\";\"\"", "raw;line"), Files.readAllLines(file.toPath()));

		writer.writeLine(Arrays.asList("only"));
		writer.write(ROWS.subList(1, 2), true);
		assertEquals(Arrays.asList("only", "\"d\""), Files.readAllLines(file.toPath()));
		writer.clearFile();
		assertFalse(file.exists());
	}

	@Test
	public void writeBufferAndParseLine() {
		CsvWriter writer = new CsvWriter();
		String nl = System.getProperty("line.separator");
		// writeBuffer(List) ends lines with the platform separator, while
		// writeBuffer(StringBuffer, List) ends them with \n.
		assertEquals("\"a\",\"b\"\"c\"," + nl + "\"d\"" + nl, writer.writeBuffer(ROWS).toString());
		StringBuffer sb = new StringBuffer(">");
		writer.writeBuffer(sb, ROWS);
		assertEquals(">\"a\",\"b\"\"c\",\n\"d\"\n", sb.toString());
		// parseLine quotes a single field and doubles its inner quotes; null gives an empty
		// string.
		assertEquals("\"\"\"x\"\"\"", CsvWriter.parseLine("\"x\"", ','));
		assertEquals("", CsvWriter.parseLine(null, ','));
	}
}
