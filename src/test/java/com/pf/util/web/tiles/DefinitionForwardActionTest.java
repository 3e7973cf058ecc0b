/*
 * Runs DefinitionForwardAction.execute against mock requests to see where it forwards. The target
 * after jsp= is taken from the PARAM request parameter first and otherwise from the query string,
 * and it comes back as a non-redirect ActionForward. A page path gets a leading slash while a name
 * such as jsp.user.list is used as is. Targets inside WEB-INF or META-INF are replaced by /.
 */
package com.pf.util.web.tiles;

import static org.junit.Assert.*;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class DefinitionForwardActionTest {

	/**
	 * A null param leaves the parameter off, and a null query leaves the query string unset; the
	 * form argument is always null.
	 */
	private static ActionForward execute(String param, String query) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		if (param != null) {
			request.addParameter(DefinitionForwardAction.PARAM, param);
		}
		request.setQueryString(query);
		return new DefinitionForwardAction().execute(new ActionMapping(), null, request,
				new MockHttpServletResponse());
	}

	@Test
	public void forwardsToTheDefinitionNamedInTheQueryString() throws Exception {
		ActionForward forward = execute(null, "jsp=jsp.user.list&x=1");
		assertEquals("jsp.user.list", forward.getPath());
		assertFalse(forward.getRedirect());
	}

	@Test
	public void parameterComesFirstAndAPlainPageGetsASlash() throws Exception {
		// The parameter's jsp= value wins over the query string's and ends at the next &.
		assertEquals("/user/list.jsp", execute("/menu.do?jsp=user/list.jsp&a=b", "jsp=jsp.other").getPath());
		// a parameter without "jsp=" falls back to the query string
		assertEquals("jsp.other", execute("/menu.do", "jsp=jsp.other").getPath());
		// "jsp=" must start the query string
		assertEquals("/", execute(null, "x=1&jsp=jsp.other").getPath());
	}

	@Test
	public void refusesPathsIntoWebInfAndMetaInf() throws Exception {
		// The refusal applies to both sources, and a refused target becomes /, the same as having
		// no target.
		assertEquals("/", execute("/menu.do?jsp=WEB-INF/web.xml", null).getPath());
		assertEquals("/", execute(null, "jsp=META-INF/context.xml").getPath());
	}
}
