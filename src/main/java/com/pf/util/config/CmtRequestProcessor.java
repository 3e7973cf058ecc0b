/*
 * Struts Tiles request processor. Its role check defers to the superclass after splitting the
 * client address on dots. It also has helpers that read the UserContext from the session, test a
 * registered role against address parts, and forward to the operator login page.
 */
package com.pf.util.config;

import com.pf.systemUtil.usersession.UserContext;
import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.StringUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.tiles.TilesRequestProcessor;

/**
 * CmtRequestProcesor
 * 
 */
public class CmtRequestProcessor extends TilesRequestProcessor
{
	private Logger logger = LoggerUtil.getLogger(this.getClass().getName());

	private String timeout = "/html/timeout.jsp";
	private String operatorLoginPage = "/norolejsp.do";

	protected String registRole(HttpServletRequest request, HttpServletResponse response)
	{
		HttpSession session = request.getSession();
		// request.getSession() creates a session when none exists, so the stored UserContext
		// attribute is the check that matters here.
		if (session == null || session.getAttribute(UserContext.NAME) == null)
		{
			return "";
		}

		UserContext userContext = (UserContext) session.getAttribute(UserContext.NAME);

		// Returns the empty string whether or not a UserContext is stored in the session.
		return "";
	}

	protected boolean processRoles(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping)
			throws IOException, ServletException
	{
		String remoteIp = request.getRemoteAddr();

		String[] roles = StringUtil.split(remoteIp, ".");

		// Whatever the split produces, the result is whatever TilesRequestProcessor decides.
		return super.processRoles(request, response, mapping);
	}

	private boolean havaSession(String registRole, String[] roles)
	{
		// True only when registRole is empty by StringUtil.empty and at least one address part
		// exists.
		return (StringUtil.empty(registRole) && (roles.length >= 1));
	}

	private void backToLoginPage(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException
	{
		// This is a server-side forward, so the browser's address stays the same; it must happen
		// before the response is committed.
		request.getRequestDispatcher(operatorLoginPage).forward(request, response);
	}
}
