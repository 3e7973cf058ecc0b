/*
 * Includes another resource into the JSP output when the tag ends. Nested ParamTag elements call
 * addParam, which collects each name with an array of values. In doEndTag the page is dispatched
 * with a request wrapped to carry those parameters and a response that captures the output as a
 * string. That string is then printed through the page's writer.
 */
package com.pf.util.web.taglib;

import com.pf.util.type.StringUtil;
import com.pf.util.web.servlet.DynamicServletRequest;
import com.pf.util.web.servlet.StringServletResponse;
import com.pf.util.web.tiles.DefinitionForwardAction;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class IncludeTag extends BodyTagSupport implements ParamAncestorTag {
	public static String getStrutsActionNameToken() {
		return strutsActionNameToken;
	}

	/**
	 * The token is static, so changing it affects every IncludeTag.
	 */
	public static void setStrutsActionNameToken(String strutsActionNameToken) {
		IncludeTag.strutsActionNameToken = strutsActionNameToken;
	}

	public int doEndTag() throws JspTagException {
		try {
			ServletContext ctx = pageContext.getServletContext();

			RequestDispatcher rd = ctx.getRequestDispatcher(_page);

			// Struts action pages get their own path passed along as a request parameter
			if (StringUtil.contains(_page, strutsActionNameToken))
				addParam(DefinitionForwardAction.PARAM, _page);

			// The original request is wrapped only when parameters exist, and that includes the
			// parameter added just above for action pages.
			ServletRequest request = null;
			if (_params != null) {
				request = new DynamicServletRequest((HttpServletRequest) pageContext.getRequest(), _params);
			} else {
				request = pageContext.getRequest();
			}
			// Output is captured into a string instead of being written straight to the response,
			// so it can be printed where the tag sits on the page.
			StringServletResponse response = new StringServletResponse((HttpServletResponse) pageContext.getResponse());

			rd.include(request, response);

			pageContext.getOut().print(response.getString());
			return EVAL_PAGE;
		} catch (Exception e) {
			e.printStackTrace();
			// Only the message of the cause is carried into the rethrown exception.
			throw new JspTagException(e.getMessage());
		} finally {
			// Cleared so that a reused tag instance does not carry parameters into its next
			// include.
			if (_params != null) {
				_params.clear();
			}
		}
	}

	public void setPage(String page) {
		_page = page;
	}

	public void setFlush(boolean flush) {
		_flush = flush;
	}


	public void addParam(String name, String value) {
		if (_params == null)
			_params = new HashMap();
		// A repeated name appends to the existing array, so two calls with the same name leave a
		// two-element array, in the same shape as multi-valued request parameters.
		String values[] = (String[]) _params.get(name);
		if (values == null) {
			values = new String[] { value };
		} else {
			String newValues[] = new String[values.length + 1];
			System.arraycopy(values, 0, newValues, 0, values.length);
			newValues[newValues.length - 1] = value;
			values = newValues;
		}
		_params.put(name, values);
	}

	private String _page;
	private boolean _flush;
	private Map _params;
	public static String strutsActionNameToken = ".do";
}
