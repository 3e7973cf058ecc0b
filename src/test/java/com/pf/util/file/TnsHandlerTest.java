/*
 * Checks that TnsHandler edits Oracle Net alias entries only between a start and an end marker
 * line, leaving every line outside them untouched. Each test writes a small file into a JUnit
 * temporary folder, runs a handler on its path, and reads the whole file back after each change.
 * Names match without regard to case. Adding a duplicate, or changing or deleting a name that is
 * absent, gives false, and a port of zero is refused. The handler can also work from values set
 * through its setters instead of method arguments.
 */
package com.pf.util.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TnsHandlerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The marker lines around the managed block; each must sit on a line of its own.
	 */
	private static final String START = "#Tns Config Item Start!";
	private static final String END = "#Tns Config Item End!";

	/**
	 * Builds one entry line with the exact spacing the handler writes, so whole files can be
	 * compared line by line.
	 */
	private static String tns(String name, String host, int port, String sid) {
		return name + " = (DESCRIPTION =  (ADDRESS_LIST = (ADDRESS = (PROTOCOL = TCP)(HOST = " + host + " )(PORT = " + port
				+ " )))(CONNECT_DATA = (SID = " + sid + " )))";
	}

	private File write(String... lines) throws Exception {
		File file = tmp.newFile();
		Files.write(file.toPath(), Arrays.asList(lines));
		return file;
	}

	private static List read(File file) throws Exception {
		return Files.readAllLines(file.toPath());
	}

	@Test
	public void addsModifiesAndDeletesItemsBetweenTheMarkers() throws Exception {
		// The lines before and after the markers, including the blank line, must survive every
		// change unchanged.
		File file = write("# mine", "OUT = x", "", START, tns("MYDB", "1.1.1.1", 1521, "orcl"), END, "LATER = y");
		TnsHandler handler = new TnsHandler(file.getPath());

		assertTrue(handler.addTnsItem("NEWDB", "10.0.0.1", 1522, "orc"));
		// "mydb" collides with the existing MYDB, so names compare without case.
		assertFalse("duplicate name", handler.addTnsItem("mydb", "10.0.0.9", 1522, "orc"));
		assertTrue(handler.modifyTnsItem("MYDB", "10.0.0.2", 1600, "sid2"));
		assertFalse("missing name", handler.modifyTnsItem("NONE", "10.0.0.2", 1600, "sid2"));
		// The new entry goes just before the end marker. The modified MYDB entry keeps its place.
		assertEquals(Arrays.asList("# mine", "OUT = x", "", START, tns("MYDB", "10.0.0.2", 1600, "sid2"),
				tns("NEWDB", "10.0.0.1", 1522, "orc"), END, "LATER = y"), read(file));

		assertTrue(handler.delTnsItem("newdb"));
		// OUT lies outside the markers, so it is not found and nothing is deleted.
		assertFalse("missing name", handler.delTnsItem("OUT"));
		assertEquals(Arrays.asList("# mine", "OUT = x", "", START, tns("MYDB", "10.0.0.2", 1600, "sid2"), END, "LATER = y"),
				read(file));
		// A port of 0 is rejected before any entry is written.
		assertFalse("port must be positive", handler.addTnsItem("P", "10.0.0.1", 0, "orc"));
	}

	@Test
	public void writesEntriesInTheOracleNetForm() throws Exception {
		File file = write(START, END);
		TnsHandler handler = new TnsHandler(file.getPath());
		String prefix = "RPT = (DESCRIPTION =  (ADDRESS_LIST = (ADDRESS = (PROTOCOL = TCP)(HOST = 10.0.0.5 )";

		assertTrue(handler.addTnsItem("RPT", "10.0.0.5", 1530, "rpt"));
		assertEquals(prefix + "(PORT = 1530 )))(CONNECT_DATA = (SID = rpt )))", read(file).get(1));
		assertTrue(handler.modifyTnsItem("RPT", "10.0.0.5", 1531, "rpt2"));
		assertEquals(prefix + "(PORT = 1531 )))(CONNECT_DATA = (SID = rpt2 )))", read(file).get(1));
	}

	@Test
	public void usesItsOwnFieldsAndAddsMarkersWhenTheEndMarkerIsMissing() throws Exception {
		// The file has a start marker but no end marker.
		File file = write("OUT = x", START);
		TnsHandler handler = new TnsHandler(file.getPath());
		// The no-argument add, modify and delete calls use these four stored values.
		handler.setServiceName("F1");
		handler.setIpAddr("2.2.2.2");
		handler.setPortNum(1530);
		handler.setSidName("s1");

		assertTrue(handler.addTnsItem());
		// Without an end marker, the handler appends a fresh start marker, the entry and an end
		// marker after the existing lines. The file therefore holds two start markers.
		assertEquals(Arrays.asList("OUT = x", START, START, tns("F1", "2.2.2.2", 1530, "s1"), END), read(file));
		handler.setSidName("s2");
		assertTrue(handler.modifyTnsItem());
		// The entry is at index 3, after OUT and the two start markers. Only its SID changed, from
		// s1 to s2.
		assertEquals(tns("F1", "2.2.2.2", 1530, "s2"), read(file).get(3));
		assertTrue(handler.delTnsItem());
		// Deleting removes only the entry; both start markers and the end marker remain.
		assertEquals(Arrays.asList("OUT = x", START, START, END), read(file));
	}
}
