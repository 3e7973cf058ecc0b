/*
 * Checks that setGo stores exactly the flag isGo reads, in both directions. It uses an anonymous
 * subclass with an empty run because the class is abstract.
 */
package com.pf.util.filexchg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AbstractImportThreadTest {
	@Test
	public void setGoSetsTheGivenValue() {
		AbstractImportThread thread = new AbstractImportThread() {
			public void run() {
			}
		};
		thread.setGo(false);
		assertFalse(thread.isGo());
		thread.setGo(true);
		assertTrue(thread.isGo());
	}
}
