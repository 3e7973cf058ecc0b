/*
 * Verifies that Struts can instantiate BaseDynaForm from a FormBeanConfig and that each property
 * starts at its configured initial value, converted to its declared type. It also checks that the
 * typed getString/setString and getProperty/setProperty accessors read and write the same values
 * as the generic get.
 */
package com.pf.util.web.struts;

import static org.junit.Assert.*;

import org.apache.struts.config.FormBeanConfig;
import org.apache.struts.config.FormPropertyConfig;
import org.apache.struts.util.RequestUtils;
import org.junit.Test;

public class BaseDynaFormTest {

	@Test
	public void strutsBuildsItFromTheFormBeanConfig() {
		FormBeanConfig config = new FormBeanConfig();
		config.setName("userForm");
		config.setType(BaseDynaForm.class.getName());
		config.addFormPropertyConfig(new FormPropertyConfig("name", "java.lang.String", "none"));
		config.addFormPropertyConfig(new FormPropertyConfig("age", "java.lang.Integer", "7"));
		BaseDynaForm form = (BaseDynaForm) RequestUtils.createActionForm(config, null);

		assertEquals("none", form.getString("name"));
		assertEquals(new Integer(7), form.getProperty("age"));
		form.setString("name", "ann");
		form.setProperty("age", new Integer(8));
		assertEquals("ann", form.get("name"));
		assertEquals(new Integer(8), form.get("age"));
		try {
			// age holds an Integer, so the String accessor fails with a cast error instead of
			// converting.
			form.getString("age");
			fail();
		} catch (ClassCastException e) {
		}
	}
}
