package com.pf.util.config;

import static org.junit.Assert.*;

import com.pf.systemUtil.usersession.UserContext;

import org.apache.struts.action.ActionMapping;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class CmtRequestProcessorTest {

	@Test
	public void processRolesLetsEveryRequestThrough() throws Exception {
		ActionMapping mapping = new ActionMapping();
		mapping.setPath("/admin/edit");
		mapping.setRoles("admin");
		MockHttpServletRequest anonymous = new MockHttpServletRequest();
		anonymous.setRemoteAddr("10.1.2.3");
		MockHttpServletRequest user = new MockHttpServletRequest();
		user.getSession().setAttribute(UserContext.NAME, new UserContext());
		CmtRequestProcessor processor = new CmtRequestProcessor();
		assertTrue(processor.processRoles(anonymous, new MockHttpServletResponse(), mapping));
		assertTrue(processor.processRoles(user, new MockHttpServletResponse(), mapping));
	}
}
