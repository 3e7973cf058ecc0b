package com.pf.util.spring;

import com.pf.systemUtil.usersession.UserContext;
import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.NumberUtil;
import com.pf.util.type.StringUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The SpringBeanAction extends the normal &lsaquo;action&rsaquo; element so that it is possible to specify the bean to
 * have its method called when the action is called. For example:
 * 
 * <pre>
 * 
 *  &lt;action 
 *    path=&quot;/SaveSubscription&quot; 
 *    type=&quot;com.pf.util.spring.SpringBeanAction&quot; 
 *    name=&quot;subscriptionForm&quot; 
 *    scope=&quot;request&quot; 
 *    validate=&quot;false&quot; 
 *    parameter=&quot;editSubscription&quot;&gt;
 *    &lt;forward name=&quot;success&quot; path=&quot;/ViewSubscription.do&quot; /&gt;
 *    &lt;forward name=&quot;failure&quot; path=&quot;/Error.do&quot; /&gt;
 *  &lt;/action&gt;
 *  
 * </pre>
 * 
 * In this example we must define an 'editSubscription()' method in the the 'subscriptionForm' bean, which takes no
 * parameters and returns the forward name. Form beans matched by defineing the 'action' element attribute of 'name'.
 * Also, the action element must point to the 'SpringBeanAction' type class.
 */
// 用于业务逻辑处理和网址连接
public class SpringBeanAction extends Action {

	/**
	 * logger
	 */
	private Logger logger = LoggerUtil.getLogger(this);

	/**
	 * The 'execute()' method has been overriden to exclusively call the specified method on the specified form bean.
	 * 
	 * @param mapping The ActionMapping for this execution.
	 * @param rawform The associated ActionForm to this execution.
	 * @param request The servlet request to this execution.
	 * @param response The servlet response to this execution.
	 * @return ActionForward This can be either the 'success' or 'failure' value, to be matched by entries in the
	 *         struts-config.xml.
	 * @throws Exception Thrown when the form method cannot be dispatched.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm rawform, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// 输出开始日志
		try {
			// Logging is guarded so a failing toString of the form cannot abort the request.
			logger.debug(new StringBuffer().append("execute, start, rawForm = ").append(rawform).toString());
		} catch (Exception e) {
			logger.error("log rawForm failure", e);
		}

		// Kept when no method runs: a null form, the parameter "*", or a path with no usable name.
		String forward = "success";
		// Retrieve form through method indicated by a 'parameter' attribute of
		// the ActionMapping instance. In this scenario, we must define a
		// 'forward' the same as the 'parameter' value which is the same as the
		// method name we'll call
		try {

			// Runs before any dispatch, even when rawform is null.
			SpringActionContext.initialize(request, response);
			if (rawform != null) {
				Method method = null;
				String methodName = mapping.getParameter();
				// "*" turns dispatch off completely; a null parameter falls through to the URL
				// path below.
				if (methodName != null && !"*".equals(methodName)) {
					try {
						logger.debug(new StringBuffer().append("execute, invoke method '").append(methodName).append(
								"'").toString());
						// The target must be a public no-argument method of the form; its result
						// is cast to String and used as the forward name.
						method = rawform.getClass().getMethod(methodName, null);
						forward = (String) method.invoke(rawform, null);
					} catch (Exception e) {
						logger.error(
								new StringBuffer().append("execute, invoke form method failure, method = ").append(
										methodName).toString(), e);

						// A parameter naming a missing method fails here, so the path fallback
						// below is reached only when the parameter is null.
						throw new SpringBeanActionException(new StringBuffer().append(
								"Error dispatching bean action via method parameter ('").append(methodName).append(
								"').  Cause: ").append(e).toString(), e);
					}
				}

				// 如果通过参数URL，没有找到方法，改为通过用户url的最后一个/后的名称来调用方法。
				// 例如访问/modelEdit.do?doAdd 也可以访问/modelEdit.do等
				// 参数为*时不调用任何方法
				if (method == null && !"*".equals(methodName)) {
					// The name is the text after the last "/": path "/modelEdit" calls
					// modelEdit(). A path of "/" or one ending in "/" yields no name and no call.
					methodName = mapping.getPath();

					if (methodName.length() > 1) {

						int slash = methodName.lastIndexOf("/") + 1;
						methodName = methodName.substring(slash);

						if (methodName.length() > 0) {
							try {
								logger.debug(new StringBuffer().append("execute, invoke method '").append(methodName)
										.append("'").toString());
								method = rawform.getClass().getMethod(methodName, null);
								forward = (String) method.invoke(rawform, null);
							} catch (Exception e) {
								logger
										.error(new StringBuffer().append(
												"execute, invoke form method failure, method = ").append(methodName)
												.toString(), e);
								throw new SpringBeanActionException(new StringBuffer().append(
										"Error dispatching bean action via URL pattern ('").append(methodName).append(
										"').  Cause: ").append(e).toString(), e);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error("execute, invode form method failure", e);
			// Stored under "BeanActionException" so the error page can read it after the rethrow.
			request.setAttribute("BeanActionException", e);
			throw e;
		}

		// 输出结束日志
		try {
			logger.debug(new StringBuffer().append("execute, end, forward = ").append(forward).append(", newFrom = ")
					.append(rawform).toString());
		} catch (Throwable e) {
			logger.error("log newForm failure", e);
		}
		Map paramMap = null;
		try {

			// A forward like "list?id=5&mode=edit" becomes forward "list" with params {id=5,
			// mode=edit}; a "?" at index 0 is not treated as a separator. A split failure is only
			// logged, leaving forward and paramMap as set so far.
			if (forward.indexOf('?') > 0) {
				String[] parts = StringUtil.split(forward, "?");
				forward = parts[0];
				paramMap = new HashMap();
				String[] args = StringUtil.split(parts[1], "&");
				for (int i = 0; i < args.length; i++) {
					String[] param = StringUtil.split(args[i], "=");
					// A repeated key keeps its last value, and the rewritten URL follows HashMap
					// order, not the original order.
					paramMap.put(param[0], param[1]);
				}
			}
		} catch (Exception e) {
			logger.error(
					new StringBuffer().append("split forward param failure, forward = ").append(forward).toString(), e);
		}

		ActionForward af = null;
		// 设置一级菜单的pk值，以便前端高亮显示一级菜单
		UserContext uc = UserContext.getUserContext(request);
		String topFristMenuPk = request.getParameter("topFristMenuPk");
		// The menu pk is stored only for a logged-in user with a non-empty parameter.
		if (UserContext.isUserLogin(request) && !StringUtil.empty(topFristMenuPk)) {
			uc.setModelFristPk(NumberUtil.toLong(topFristMenuPk));
		}
		if (paramMap == null) {
			af = mapping.findForward(forward);
		} else {

			af = paramForward(mapping, null, forward, paramMap);
		}

		return af;
	}

	/**
	 * 根据caseName查找对应的forward， 如果没有找到则使用缺省的forward
	 * 
	 * @param mapping
	 * @param caseName 钥匙名称
	 * @param defaultName 钥匙不存在时, 缺省的forward名.
	 * @return
	 */
	protected ActionForward switchForward(ActionMapping mapping, String caseName, String defaultName) {

		// 尝试设置caseName
		if (caseName != null) {
			// caseName is used only if it is among this mapping's forward names; otherwise, or
			// when it is null, defaultName is looked up.
			String[] forwardNameSet = mapping.findForwards();
			int i;
			for (i = 0; i < forwardNameSet.length; i++) {
				String forwardName = forwardNameSet[i];
				if (forwardName.equals(caseName)) {
					return mapping.findForward(caseName);
				}
			}
		}

		return mapping.findForward(defaultName);
	}

	/**
	 * 带参数的用于parammap转化为forward所带的修参数?auName=id_value&auPwd=pwd_value
	 * 
	 * @param mapping
	 * @param caseName 钥匙名称
	 * @param forwardName 钥匙不存在时, 缺省的forward名.
	 * @param paramMap 需要转发的参数
	 * @return
	 */
	protected ActionForward paramForward(ActionMapping mapping, String caseName, String forwardName, Map paramMap) {

		// 选择支持的客户端选择服务的forward
		ActionForward forward = switchForward(mapping, caseName, forwardName);
		// Rewriting url forward
		String forwardPath = getForwardPath(forward);
		// A path that already has a query string gets "&": "/a.do?x=1" with {y=2} becomes
		// "/a.do?x=1&y=2". Keys and values are appended as they are, without URL encoding.
		String delim = "?";
		if (StringUtil.contains(forwardPath, "?")) {
			delim = "&";
		}

		// Helper to rewriting url forward
		StringBuffer bf = new StringBuffer(forwardPath);
		Map.Entry entry;
		boolean first = true;
		for (Iterator it = paramMap.entrySet().iterator(); it.hasNext();) {
			entry = (Map.Entry) it.next();
			String paramKey = (entry.getKey()).toString();
			String paramValue = (entry.getValue()).toString();

			if (first) { // Add first parameter specification
				bf.append(delim);
				first = false;
			} else { // add '&' for following parameter specification
				bf.append("&");
			}
			bf.append(paramKey).append("=").append(paramValue);
		}
		// Create new forward
		forward = new ActionForward(bf.toString(), forward.getRedirect());
		return forward;
	}

	/**
	 * Get path for forward. 直接引用jsp的forward路径需要对其进行改写.
	 * 
	 * @param forward
	 * @return
	 */
	private String getForwardPath(ActionForward forward) {
		String forwardPath = forward.getPath();
		// "jsp.foo" becomes "/jsp.do?jsp=jsp.foo"; the added "?" makes paramForward append any
		// further parameters with "&".
		if (forwardPath.startsWith("jsp.")) {
			forwardPath = new StringBuffer().append("/jsp.do?jsp=").append(forwardPath).toString();
		}
		return forwardPath;
	}

}
