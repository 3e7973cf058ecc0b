/*
 * Per-thread holder of the current HTTP request, stored in a ThreadLocal when an action starts and
 * read later on the same thread.
 */
package com.pf.util.spring;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The request of the action running on the current thread. Set by initialize(); on a thread that
 * never called it, getActionContext() gives an empty context whose request is null.
 */
public class SpringActionContext
{
	private static ThreadLocal actionContext = new ThreadLocal();

	private HttpServletRequest request;

	private SpringActionContext(HttpServletRequest request)
	{
		this.request = request;
	}

	/**
	 * The response is taken for the action's sake but not kept: nothing reads it back.
	 */
	public static void initialize(HttpServletRequest request, HttpServletResponse response)
	{
		// Overwrites whatever context this thread held before.
		actionContext.set(new SpringActionContext(request));
	}

	public static SpringActionContext getActionContext()
	{
		SpringActionContext context = (SpringActionContext) actionContext.get();
		if (context == null)
		{
			// This empty context is not stored, so each such call makes a new one and a later
			// getRequest on it always gives null.
			context = new SpringActionContext(null);
		}
		return context;
	}

	public HttpServletRequest getRequest()
	{
		return request;
	}
}
