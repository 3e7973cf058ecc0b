/*
 * Tests IncludeTag and its nested ParamTag against a fake page context. Its request dispatcher
 * does not run a page; it prints the included path, the city parameter and the
 * DefinitionForwardAction.PARAM parameter as the include sees them. ParamTag adds a parameter to
 * its parent IncludeTag, which dispatches the page on doEndTag, so the dispatcher's output must
 * end up in the JspWriter. The last test parses the shipped util.tld and checks that every
 * declared tag class is a Tag and has a writable bean property for each declared attribute.
 */
package com.pf.util.web.taglib;

import static org.junit.Assert.*;

import com.pf.util.web.tiles.DefinitionForwardAction;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class IncludeTagTest {

	/** The container: an included page prints its path and the parameters it sees. */
	static class Page extends MockPageContext {
		/**
		 * Collects everything the tags print, for the assertions on page.out.text.
		 */
		final Out out = new Out();

		Page(MockHttpServletRequest request, MockHttpServletResponse response) {
			// Overriding getRequestDispatcher removes the need for a servlet container; each
			// dispatcher keeps the path it was created for.
			super(new MockServletContext() {
				public RequestDispatcher getRequestDispatcher(final String path) {
					return new RequestDispatcher() {
						public void forward(ServletRequest req, ServletResponse res) {
						}

						public void include(ServletRequest req, ServletResponse res) throws IOException {
							// Paths under /missing simulate a page that fails, so the tag's
							// handling of an IOException can be seen.
							if (path.startsWith("/missing")) {
								throw new IOException("no page " + path);
							}
							// Writes to the response writer rather than the JspWriter, so the text
							// reaches page.out only if the tag copies the included output there.
							res.getWriter().print(path + "|" + req.getParameter("city") + "|"
									+ req.getParameter(DefinitionForwardAction.PARAM));
						}
					};
				}
			}, request, response);
		}

		/**
		 * Returning the one Out instance makes everything written through this page context
		 * accumulate in a single buffer.
		 */
		public JspWriter getOut() {
			return out;
		}
	}

	/**
	 * A JspWriter that appends all output to a StringBuffer; flush and close do nothing, so the
	 * text stays readable after the tag finishes.
	 */
	static class Out extends JspWriter {
		final StringBuffer text = new StringBuffer();

		Out() {
			super(0, true);
		}

		public void write(char[] c, int off, int len) { text.append(c, off, len); }
		public void newLine() { text.append('\n'); }
		public void print(boolean b) { text.append(b); }
		public void print(char c) { text.append(c); }
		public void print(int i) { text.append(i); }
		public void print(long l) { text.append(l); }
		public void print(float f) { text.append(f); }
		public void print(double d) { text.append(d); }
		public void print(char[] s) { text.append(s); }
		public void print(String s) { text.append(s); }
		public void print(Object o) { text.append(o); }
		public void println() { newLine(); }
		public void println(boolean x) { print(x); newLine(); }
		public void println(char x) { print(x); newLine(); }
		public void println(int x) { print(x); newLine(); }
		public void println(long x) { print(x); newLine(); }
		public void println(float x) { print(x); newLine(); }
		public void println(double x) { print(x); newLine(); }
		public void println(char[] x) { print(x); newLine(); }
		public void println(String x) { print(x); newLine(); }
		public void println(Object x) { print(x); newLine(); }
		/**
		 * clear and clearBuffer both discard the captured text, which the first test relies on
		 * between its two includes.
		 */
		public void clear() { text.setLength(0); }
		public void clearBuffer() { text.setLength(0); }
		public void flush() { }
		public void close() { }
		public int getRemaining() { return 0; }
	}

	private static Page page() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The outer request already carries city=old, so a tag param must override it, and without
		// the param this original value shows through.
		request.addParameter("city", "old");
		MockHttpServletResponse response = new MockHttpServletResponse();
		response.setCharacterEncoding("UTF-8");
		return new Page(request, response);
	}

	@Test
	public void includesThePageWithTheTagParamsAndPrintsItsText() throws Exception {
		Page page = page();
		IncludeTag include = new IncludeTag();
		include.setPageContext(page);
		include.setPage("/menu.do?x=1");
		ParamTag param = new ParamTag();
		param.setPageContext(page);
		param.setParent(include);
		param.setName("city");
		// A non-ASCII value checks that the parameter reaches the included page intact.
		param.setValue("\u53f0\u5317");
		// doStartTag registers the param with the IncludeTag set as its parent.
		param.doStartTag();

		// The included page saw the param's city and an action parameter equal to its own path,
		// because the page is not a .jsp.
		assertEquals(Tag.EVAL_PAGE, include.doEndTag());
		assertEquals("/menu.do?x=1|\u53f0\u5317|/menu.do?x=1", page.out.text.toString());

		// the tag's params end with the include; a .jsp page gets no action parameter
		page.out.clear();
		include.setPage("/top.jsp");
		include.doEndTag();
		assertEquals("/top.jsp|old|null", page.out.text.toString());
	}

	@Test
	public void failingIncludeOrOrphanParamThrowsJspTagException() {
		Page page = page();
		IncludeTag include = new IncludeTag();
		include.setPageContext(page);
		include.setPage("/missing.jsp");
		try {
			// The dispatcher's IOException comes back as a JspTagException carrying the same
			// message.
			include.doEndTag();
			fail();
		} catch (JspTagException e) {
			assertEquals("no page /missing.jsp", e.getMessage());
		}
		ParamTag param = new ParamTag();
		param.setPageContext(page);
		try {
			// With no enclosing IncludeTag the param has nowhere to go, so the tag fails.
			param.doStartTag();
			fail();
		} catch (JspTagException e) {
		}
	}

	@Test
	public void shippedTldNamesTheTagsAndTheirSetters() throws Exception {
		Element taglib = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(getClass().getResourceAsStream("/META-INF/util.tld")).getDocumentElement();
		NodeList tags = taglib.getElementsByTagName("tag");
		// Exactly two tags must be declared.
		assertEquals(2, tags.getLength());
		for (int i = 0; i < tags.getLength(); i++) {
			Element tag = (Element) tags.item(i);
			Class tagClass = Class.forName(text(tag, "tag-class"));
			assertTrue(Tag.class.isAssignableFrom(tagClass));
			NodeList attributes = tag.getElementsByTagName("attribute");
			for (int j = 0; j < attributes.getLength(); j++) {
				String name = text((Element) attributes.item(j), "name");
				// An attribute counts only if introspection finds a property of that name with a
				// write method; a getter alone is not enough.
				PropertyDescriptor[] pds = Introspector.getBeanInfo(tagClass).getPropertyDescriptors();
				boolean settable = false;
				for (int k = 0; k < pds.length; k++) {
					settable |= pds[k].getName().equals(name) && pds[k].getWriteMethod() != null;
				}
				assertTrue(tagClass + "." + name, settable);
			}
		}
	}

	private static String text(Element parent, String child) {
		// Takes the first descendant element with that name and trims its text; if there is none,
		// item(0) is null and this throws a NullPointerException.
		return parent.getElementsByTagName(child).item(0).getTextContent().trim();
	}
}
