/*
 * Tests FormBean, which copies request parameters into fields declared as single- or multi-valued
 * and optionally as session fields. Only declared fields are read. Session fields keep their
 * values across later requests until a request carries FIELD_CLEAR_ALL, while ordinary fields are
 * replaced on every request or emptied by clearNoneSessionData.
 */
package com.pf.util.web.struts;

import static org.junit.Assert.*;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class FormBeanTest {

	static class Form extends FormBean {
		Form() {
			setSingleField("name");
			setSingleField("age");
			setMultyField("ids");
			setSingleSessionField("city");
			setMultySessionField("tags");
			// The later multi-valued declaration of name is ignored, as the checks below show:
			// name stays single-valued.
			setMultyField("name");
		}
	}

	@Test
	public void requestDataIsReadByFieldType() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// Simulates a container that decoded GB2312 bytes as ISO-8859-1; getGbValue has to turn
		// the text back.
		request.addParameter("name", new String("\u5317\u4eac".getBytes("GB2312"), "ISO-8859-1"));
		request.addParameter("age", "12345678901");
		request.addParameter("ids", new String[] { "3", "x" });
		request.addParameter("other", "dropped");
		Form form = new Form();
		assertTrue(form.setRequestData(request));

		assertEquals("\u5317\u4eac", form.getGbValue("name"));
		assertEquals(12345678901L, form.getLongValue("age"));
		// 12345678901 exceeds the int range, so getIntValue gives 0 while getLongValue parses it.
		assertEquals(0, form.getIntValue("age"));
		// The unparsable "x" becomes 0 at its position, and the array keeps its length.
		assertArrayEquals(new int[] { 3, 0 }, form.getIntValues("ids"));
		assertNull(form.getValue("ids"));
		assertNull(form.getValues("name"));
		assertNull(form.getValue("other"));
		assertEquals("", form.getSafeValue("returnpage"));
		// For an undeclared field setValue stores nothing and returns null.
		assertNull(form.setValue("other", "x"));
		assertNull(form.getValue("other"));
	}

	@Test
	public void sessionFieldsOutliveRequestsUntilClearall() {
		Form form = new Form();
		MockHttpServletRequest first = new MockHttpServletRequest();
		first.addParameter("name", "a");
		first.addParameter("city", "c1");
		first.addParameter("tags", new String[] { "t1", "t2" });
		form.setRequestData(first);

		MockHttpServletRequest second = new MockHttpServletRequest();
		second.addParameter("city", "");
		// The empty city does not overwrite the session value, while name, absent from this
		// request, is cleared.
		form.setRequestData(second);
		assertNull(form.getValue("name"));
		assertEquals("c1", form.getValue("city"));
		assertArrayEquals(new String[] { "t1", "t2" }, form.getValues("tags"));

		form.setValue("name", "b");
		form.clearNoneSessionData();
		assertNull(form.getValue("name"));
		assertEquals("c1", form.getValue("city"));

		MockHttpServletRequest clear = new MockHttpServletRequest();
		// The clear-all flag empties the session fields, but the flag itself is kept as a value.
		clear.addParameter(FormBean.FIELD_CLEAR_ALL, "true");
		form.setRequestData(clear);
		assertNull(form.getValue("city"));
		assertNull(form.getValues("tags"));
		assertEquals("true", form.getValue(FormBean.FIELD_CLEAR_ALL));
	}
}
