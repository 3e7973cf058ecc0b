/*
 * Drives SpringBeanAction.execute with hand-built mappings and an EditForm whose methods return
 * forward strings such as "list?id=5". The method called is the mapping parameter or, with no
 * parameter, the last path segment. The name before "?" picks a forward, and the query is appended
 * to its path. A forward whose path is not a "/" path is sent through "/jsp.do?jsp=". "*" or a
 * null form skips the call and gives "success". A failing call is wrapped, stored on the request
 * and thrown.
 */
package com.pf.util.spring;

import static org.junit.Assert.*;

import com.pf.systemUtil.usersession.UserContext;
import com.pf.util.web.struts.BaseActionForm;
import com.pf.util.web.tiles.DefinitionForwardAction;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class SpringBeanActionTest {

	public static class EditForm extends BaseActionForm {
		HttpServletRequest seen;

		public String save() {
			// Captures the request bound during the call, proving the action binds it before it
			// invokes the method.
			seen = SpringActionContext.getActionContext().getRequest();
			return "list?id=5";
		}

		public String modelEdit() {
			return "page?a=1";
		}

		public String broken() {
			throw new IllegalStateException("boom");
		}
	}

	@After
	public void unbind() {
		// The action context is static, so unbinding after each test keeps a request from reaching
		// the next one.
		SpringActionContext.initialize(null, null);
	}

	private static ActionMapping mapping(String path, String parameter) {
		ActionMapping mapping = new ActionMapping();
		mapping.setModuleConfig(new ModuleConfigImpl(""));
		mapping.setPath(path);
		mapping.setParameter(parameter);
		// The three forwards cover a redirect path, a definition name and the success fallback.
		mapping.addForwardConfig(new ActionForward("list", "/list.do", true));
		mapping.addForwardConfig(new ActionForward("page", "jsp.user.edit", false));
		mapping.addForwardConfig(new ActionForward("success", "/ok.do", false));
		return mapping;
	}

	private static ActionForward execute(ActionMapping mapping, EditForm form, HttpServletRequest request)
			throws Exception {
		return new SpringBeanAction().execute(mapping, form, request, new MockHttpServletResponse());
	}

	@Test
	public void parameterMethodRunsWithTheRequestBoundAndGivesItsForward() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		UserContext uc = new UserContext();
		request.getSession().setAttribute(UserContext.NAME, uc);
		// The test expects this request value to be stored in the session UserContext's
		// modelFristPk as a Long (42).
		request.addParameter("topFristMenuPk", "42");
		EditForm form = new EditForm();

		ActionForward forward = execute(mapping("/user/save", "save"), form, request);

		assertSame(request, form.seen);
		assertEquals("/list.do?id=5", forward.getPath());
		assertEquals(new Long(42), PropertyUtils.getProperty(uc, "modelFristPk"));
	}

	@Test
	public void paramForwardKeepsTheRedirectFlag() throws Exception {
		// The "list" forward is a redirect, and the forward built from it keeps that flag.
		assertTrue(execute(mapping("/user/save", "save"), new EditForm(), new MockHttpServletRequest())
				.getRedirect());
	}

	@Test
	public void pathNamesTheMethodAndJspForwardGoesThroughTheDefinitionAction() throws Exception {
		// With a null parameter the method comes from the path: "/admin/modelEdit" calls
		// modelEdit. Its "page?a=1" becomes "/jsp.do?jsp=jsp.user.edit&a=1".
		ActionForward forward = execute(mapping("/admin/modelEdit", null), new EditForm(),
				new MockHttpServletRequest());
		assertEquals("/jsp.do?jsp=jsp.user.edit&a=1", forward.getPath());

		MockHttpServletRequest next = new MockHttpServletRequest();
		// Feeding that query to DefinitionForwardAction shows the jsp parameter names the
		// definition it forwards to.
		next.setQueryString(forward.getPath().substring("/jsp.do?".length()));
		assertEquals("jsp.user.edit", new DefinitionForwardAction().execute(new ActionMapping(), null, next,
				new MockHttpServletResponse()).getPath());
	}

	@Test
	public void starOrNoFormCallsNothingAndAnonymousMenuPkIsIgnored() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("topFristMenuPk", "7");
		EditForm form = new EditForm();
		// "*" gives the success forward without calling save. With no UserContext in the session,
		// the menu key causes no error.
		assertEquals("/ok.do", execute(mapping("/user/save", "*"), form, request).getPath());
		assertNull(form.seen);
		// A null form also ends at success.
		assertEquals("/ok.do", execute(mapping("/user/save", "save"), null, request).getPath());
	}

	@Test
	public void failingDispatchIsStoredOnTheRequestAndThrown() throws Exception {
		// One method that does not exist and one that throws must both fail the same way.
		String[] methods = { "missing", "broken" };
		for (int i = 0; i < methods.length; i++) {
			MockHttpServletRequest request = new MockHttpServletRequest();
			try {
				execute(mapping("/user/save", methods[i]), new EditForm(), request);
				fail(methods[i]);
			} catch (SpringBeanActionException e) {
				assertSame(e, request.getAttribute("BeanActionException"));
				// indexOf > 0 requires the method name somewhere after the start of the message.
				assertTrue(e.getMessage(), e.getMessage().indexOf(methods[i]) > 0);
			}
		}
	}
}
