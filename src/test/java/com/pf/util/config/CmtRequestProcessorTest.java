/*
 * Checks CmtRequestProcessor.processRoles against a mapping that requires admin or manager. An
 * anonymous request is refused with status 403, and a logged-in user with no role is refused too.
 * A request in the manager role passes, and a mapping without roles lets anyone through.
 */
package com.pf.util.config;

import static org.junit.Assert.*;

import com.pf.systemUtil.usersession.UserContext;

import javax.servlet.ServletException;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class CmtRequestProcessorTest {

	@Test
	public void processRolesLetsOnlyUsersInARequiredRoleThrough() throws Exception {
		ActionMapping mapping = new ActionMapping();
		mapping.setPath("/admin/edit");
		mapping.setRoles("admin,manager");
		MockHttpServletRequest anonymous = new MockHttpServletRequest();
		anonymous.setRemoteAddr("10.1.2.3");
		MockHttpServletRequest user = new MockHttpServletRequest();
		// A UserContext in the session, without a request role, is still refused.
		user.getSession().setAttribute(UserContext.NAME, new UserContext());
		MockHttpServletRequest manager = new MockHttpServletRequest();
		// addUserRole makes isUserInRole return true for manager, one of the mapping's two roles.
		manager.addUserRole("manager");
		CmtRequestProcessor processor = new CmtRequestProcessor() {
			{
				// The anonymous subclass sets the processor's servlet to an ActionServlet whose
				// initInternal has run. A ServletException from that call surfaces as
				// IllegalStateException.
				servlet = new ActionServlet() {
					{
						try {
							initInternal();
						} catch (ServletException e) {
							throw new IllegalStateException(e);
						}
					}
				};
			}
		};
		MockHttpServletResponse refused = new MockHttpServletResponse();
		assertFalse(processor.processRoles(anonymous, refused, mapping));
		assertEquals(403, refused.getStatus());
		assertFalse(processor.processRoles(user, new MockHttpServletResponse(), mapping));
		assertTrue(processor.processRoles(manager, new MockHttpServletResponse(), mapping));
		// a mapping without roles is open to everyone
		assertTrue(processor.processRoles(anonymous, new MockHttpServletResponse(), new ActionMapping()));
	}
}
