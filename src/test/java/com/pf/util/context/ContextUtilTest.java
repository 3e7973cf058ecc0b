/*
 * Checks ContextUtil's ${name} substitution. Values come from a GeneralContext, or from system
 * properties when the context is null. A missing name is handled by the method called:
 * convertContextSafe drops it, convertContextFound keeps the placeholder, and convertContext
 * throws GeneralException naming the entry and the input.
 */
package com.pf.util.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.pf.util.exception.GeneralException;

import java.util.Calendar;

import org.junit.Test;

public class ContextUtilTest {

	@Test
	public void convertContextExpandsNamesFromTheContext() throws Exception {
		GeneralContext context = new GeneralContext();
		context.put("name", "world");
		Calendar cal = Calendar.getInstance();
		// clear zeroes every field, milliseconds included, so the Calendar renders exactly as
		// 2024-03-05 06:07:08 in the yyyy-MM-dd HH:mm:ss form.
		cal.clear();
		cal.set(2024, Calendar.MARCH, 5, 6, 7, 8);
		context.put("when", cal);
		assertEquals("hello world at 2024-03-05 06:07:08.",
				ContextUtil.convertContext("hello ${name} at ${when}.", context));
	}

	@Test
	public void withoutContextNamesComeFromSystemPropertiesAndMissingOnesFollowTheAction() throws Exception {
		assertEquals("<" + System.getProperty("dev.app") + ">", ContextUtil.convertContext("<${dev.app}>", null));
		// The dropped name leaves both spaces around it, hence the double space.
		assertEquals("a  b", ContextUtil.convertContextSafe("a ${pf3.missing} b", null));
		assertEquals("a ${pf3.missing} b", ContextUtil.convertContextFound("a ${pf3.missing} b", null));
		try {
			ContextUtil.convertContext("a ${pf3.missing} b", null);
			fail();
		} catch (GeneralException e) {
			assertEquals("missing entry 'pf3.missing' in Context, ctxStr = a ${pf3.missing} b", e.getDetailMessage());
		}
	}

	@Test
	public void missingContextEntriesFollowTheAction() throws Exception {
		GeneralContext context = new GeneralContext();
		context.put("name", "world");
		assertEquals("world:", ContextUtil.convertContextSafe("${name}:${pf3.missing}", context));
		assertEquals("world:${pf3.missing}", ContextUtil.convertContextFound("${name}:${pf3.missing}", context));
		try {
			ContextUtil.convertContext("${pf3.missing}", context);
			fail();
		} catch (GeneralException e) {
			assertEquals("missing entry 'pf3.missing' in Context, ctxStr = ${pf3.missing}", e.getDetailMessage());
		}
	}
}
