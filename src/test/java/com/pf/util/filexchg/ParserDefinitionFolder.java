/*
 * A JUnit rule for the parser tests. load turns definition XML into the active configuration, and
 * after undoes the static configFile change, so each test class starts from the path it found.
 */
package com.pf.util.filexchg;

import java.io.File;
import java.nio.file.Files;

import org.junit.rules.TemporaryFolder;

/**
 * A temp folder that writes a file-parser.xml, loads it into DefaultParserBuilder and puts the
 * builder's configFile back afterwards.
 */
public class ParserDefinitionFolder extends TemporaryFolder {
	/**
	 * Captured when the rule is created, before any test calls load, so this is the path in force
	 * before the test.
	 */
	private final String savedConfigFile = DefaultParserBuilder.configFile;

	public File load(String types) throws Exception {
		File file = newFile();
		write(file, types);
		DefaultParserBuilder.configFile = file.getPath();
		// init reads the new file at once, so malformed definitions fail inside load, before the
		// test body runs.
		DefaultParserBuilder.init();
		return file;
	}

	static void write(File file, String types) throws Exception {
		// Wraps the given elements in the file-parser root element and writes them as UTF-8.
		Files.write(file.toPath(), ("<file-parser>" + types + "</file-parser>").getBytes("UTF-8"));
	}

	/**
	 * attrs is placed directly after "<item", so a non-empty value must begin with a space. more
	 * is appended as raw XML after the length.
	 */
	static String item(String attrs, String name, String classType, int length, String more) {
		return "<item" + attrs + "><name>" + name + "</name><class>" + classType + "</class><length>" + length
				+ "</length>" + more + "</item>";
	}

	protected void after() {
		// The path is restored before the superclass deletes the temporary folder.
		DefaultParserBuilder.configFile = savedConfigFile;
		super.after();
	}
}
