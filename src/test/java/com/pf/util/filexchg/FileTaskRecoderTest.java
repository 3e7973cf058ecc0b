/*
 * Checks that FileTaskRecoder writes one HTML table row per message to its file: "line N" for
 * errors and warnings, and an empty first cell for info. getString wraps those rows in one table
 * element. With a null path, nothing is recorded, empty stays true and getString is empty.
 */
package com.pf.util.filexchg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileTaskRecoderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void recordsLinesInItsFileAndShowsThemAsHtml() throws Exception {
		File file = new File(tmp.getRoot(), "task.log");
		FileTaskRecoder recoder = new FileTaskRecoder(file.getPath());
		assertTrue(recoder.empty());

		recoder.error(3, "bad");
		recoder.warn(4, "odd");
		recoder.info("done");

		assertFalse(recoder.empty());
		// Rows appear in call order, one per file line, labelled error, warning and info.
		assertEquals(Arrays.asList("<tr><td>line 3</td><td>error</td><td>bad</td></tr>",
				"<tr><td>line 4</td><td>warning</td><td>odd</td></tr>", "<tr><td></td><td>info</td><td>done</td></tr>"),
				Files.readAllLines(file.toPath()));
		assertEquals("<table><tr><td>line 3</td><td>error</td><td>bad</td></tr>"
				+ "<tr><td>line 4</td><td>warning</td><td>odd</td></tr><tr><td></td><td>info</td><td>done</td></tr></table>",
				recoder.getString());
	}

	@Test
	public void withoutAPathNothingIsRecorded() {
		FileTaskRecoder recoder = new FileTaskRecoder(null);
		recoder.error(1, "bad");
		assertTrue(recoder.empty());
		// With no file, getString gives an empty string rather than an empty table.
		assertEquals("", recoder.getString());
	}
}
