/*
 * Exercises the shared WebResource from WebResourceFactory.instance(). It covers two kinds of text
 * lookup, keyed by a class or by an object's class plus a key and optional sub-key, and plain key
 * lookups that fill in positional arguments. Field lookups search the class and then its
 * superclasses, while class lookups use only the named class. A missing entry yields an empty
 * string, and a null sub-key or a null object yields null.
 */
package com.pf.util.web.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pf.util.filexchg.FileTaskRecoder;
import com.pf.util.task.Task;

import org.junit.Test;

public class WebResourceFactoryTest {

	/** A subclass without texts of its own: its lookups walk up to Task's. */
	public static class Job extends Task {
	}

	@Test
	public void fieldResourceWalksUpTheSuperclasses() {
		WebResource res = WebResourceFactory.instance();
		// The object form uses the runtime class, and Job defines nothing itself, so the text
		// comes from Task.
		assertEquals("Process", res.getFieldResource(new Job(), "tag", "Process"));
		assertEquals("Start time", res.getFieldResource(Job.class, "tag.StartTime"));
		assertEquals("<table>{0}</table>", res.getFieldResource(FileTaskRecoder.class, "html"));
		assertEquals("", res.getFieldResource(Job.class, "tag", "NoSuchTag"));
		assertNull(res.getFieldResource(Job.class, "tag", null));
		assertNull(res.getFieldResource((Object) null, "tag"));
	}

	@Test
	public void classResourceLooksUpTheNamedClassOnly() {
		WebResource res = WebResourceFactory.instance();
		assertEquals("Execute", res.getClassResource(Task.class.getName(), "tag", "Execute"));
		// The key resolves on Task, but asking for the subclass by name gives an empty string,
		// because class lookups do not walk up.
		assertEquals("", res.getClassResource(Job.class.getName(), "tag", "Execute"));
		assertNull(res.getClassResource(Task.class.getName(), "tag", null));
	}

	@Test
	public void keyResourceFormatsItsArguments() {
		WebResource res = WebResourceFactory.instance();
		assertEquals("All", res.getFieldResource("common.all"));
		// Arguments fill the stored text's placeholders in order: "7" goes into one slot, and "3"
		// and "40" go into two.
		assertEquals("Page 7", res.getFieldResource("msg.table.page.curr", "7"));
		assertEquals("3 pages, 40 records", res.getFieldResource("msg.table.page.total", "3", "40"));
		assertEquals("", res.getFieldResource("no.such.key"));
	}
}
