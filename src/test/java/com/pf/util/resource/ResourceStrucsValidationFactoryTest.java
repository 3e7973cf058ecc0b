/*
 * Installs ResourceStrucsValidationFactory as the Struts MessageResourcesFactory and checks the
 * resources it creates. Any bundle name yields a ResourceStrucsValidation that answers from the
 * application resources whatever the locale, substitutes the given arguments and returns "" for an
 * unknown key.
 */
package com.pf.util.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.apache.struts.util.MessageResources;
import org.apache.struts.util.MessageResourcesFactory;
import org.junit.Test;

public class ResourceStrucsValidationFactoryTest {

	@Test
	public void strutsMessagesComeFromTheApplicationResources() {
		// The factory class is static, shared state, so the previous one is saved and then
		// restored in finally to leave other tests unaffected.
		String previous = MessageResourcesFactory.getFactoryClass();
		MessageResourcesFactory.setFactoryClass(ResourceStrucsValidationFactory.class.getName());
		try {
			// The bundle does not exist, yet resources are still created.
			MessageResources messages = MessageResourcesFactory.createFactory().createResources("org.apache.struts.NoSuchBundle");
			assertTrue(messages instanceof ResourceStrucsValidation);
			assertEquals("All", messages.getMessage(Locale.GERMAN, "common.all"));
			assertEquals("must be at least 5", messages.getMessage(Locale.US, "common.number.min", "5"));
			assertEquals("3 pages, 40 records", messages.getMessage("msg.table.page.total", "3", "40"));
			assertEquals("Page 2", messages.getMessage("msg.table.page.curr", new Object[] { "2" }));
			assertEquals("", messages.getMessage("no.such.key"));
		} finally {
			MessageResourcesFactory.setFactoryClass(previous);
		}
	}
}
