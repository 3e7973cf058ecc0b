/*
 * Struts action that reads a forward target from the request and forwards to it without a
 * redirect. It takes the target from parameter PARAM, or from the raw query string when that
 * parameter is absent or holds no "jsp=". splitQueryStringToForwardPath then cuts out the value
 * between "jsp=" and the next "&". Paths that match the filter below are emptied. A result
 * starting with "jsp." is forwarded as a Tiles definition name, and any other result gets a
 * leading "/".
 */
package com.pf.util.web.tiles;

import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.StringUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 这个类通过获取request中参数PARAM中存放的forward链接
 * （没有时使用request的query string），
 * 解析出tiles框架中JSP的definition name后，
 * 再转发到tiles框架的definition。
 * <p>
 * 配置说明：
 * <p>
 * 首先要在struts-config.xml的<action-mappings>标签下
 * 配置一个<action>标签，示例如下：
 * 
 * <pre>
 * &lt;action path=&quot;/abc.xyz&quot; type=&quot;com.pf.util.web.tiles.DefinitionForwardAction&quot; /&gt;
 * </pre>
 * <p>
 * 代码中使用的参数为com_pxl_util_web_tiles_DefinitionForwardAction_ATTRIBUTE。
 * <ol>
 * 	<li>REQUEST_QUERY_JSP是这样的一个字符串："jsp="，这个字符串后面到下一个"&amp;"为止的部分作为forward path；</li>
 * 	<li>必须使用代码中指定的REQUEST_QUERY_JSP；</li>
 * 	<li>/abc.xyz是DefinitionForwardAction对应的动作路径，见struts-config.xml中的配置；</li>
 * 	<li>forward path以"jsp."开头时作为tiles框架的definition，否则在前面加上"/"作为路径。</li>
 * </ol>
 */
public class DefinitionForwardAction extends Action {
	/** 存放forward链接的参数名 */
	public final static String PARAM =
		"com_pxl_util_web_tiles_DefinitionForwardAction_ATTRIBUTE";
		/** request参数分割的起始字符串，后面必须跟着一个forward path */
	public final static String REQUEST_QUERY_JSP = "jsp=";
	/** tiles框架中definition名称的前缀 */
	public final static String TILES_DEFINITION_JSP_PREFIX="jsp.";
	/** forward是否相对于context */
	public final static boolean FORWARD_CONTEXTRELATIVE = false;
	
	public static Logger getLogger() {
		return LoggerUtil.getLogger();
	}
	
	public ActionForward execute(ActionMapping mapping,ActionForm form,
			HttpServletRequest request,HttpServletResponse response) 
		throws Exception {
		String hintHead = "execute";
		Object attr = request.getParameter(PARAM);
		String query = null;
		// getParameter only yields a String or null, so in practice the instanceof test only
		// screens out null.
		if(null!=attr && attr instanceof String) {
			try { 
				query = (String)attr;
				// Drops any text before "jsp=", e.g. "a=1&jsp=x.y&b=2" becomes "jsp=x.y&b=2". When
				// "jsp=" is absent, indexOf gives -1 and substring throws, which leads to the
				// query-string fallback below.
				query=query.substring(query.indexOf(REQUEST_QUERY_JSP));
			} catch(Exception e) { 
				getLogger().error(
					new StringBuffer().append("get attribute failure, ")
					.append("attribute = ").append(attr).append(", ")
					.append("use request.getQueryString").toString(),e);
				query = request.getQueryString();
			}
		} else {
			query = request.getQueryString();
		}
		
		getLogger().debug(
			new StringBuffer().append(hintHead).append(", ")
			.append("query string = ").append(query).toString());
		
		// Never null, since an unparseable query yields "", so the checks below can call methods
		// on path directly.
		String path = splitQueryStringToForwardPath(query);
		
		getLogger().debug(
			new StringBuffer().append(hintHead).append(", ")
			.append("forward path = ").append(path).toString());
		
		// a path into WEB-INF or META-INF, climbing with "..", or escaped, is no valid link
		if(path.matches("(?is)[^?]*(\\.\\.|%|\\\\|(^|/)(WEB|META)-INF).*")) {
			// Only text before the first "?" is tested. So "a/b.jsp?x=.." is kept, while "a/../b"
			// or "WEB-INF/x.jsp" is cleared.
			path = "";
		}
		
		// An empty path is only logged and not stopped; it falls through and becomes "/".
		if(StringUtil.empty(path)) {
			getLogger().error(
				new StringBuffer().append(hintHead).append(", ")
				.append("invalid menuLink config, ")
				.append("please check the tiles-defs-menu.xml file, ")
				.append("query = ").append(query).toString());
		}
		
		// E.g. "jsp.menu" is forwarded unchanged as a definition name, while "pages/a.jsp" becomes
		// "/pages/a.jsp".
		if(path.startsWith(TILES_DEFINITION_JSP_PREFIX)) {
			getLogger().debug(
				new StringBuffer().append(hintHead).append(", ")
				.append("tiles definition is the forward path")
				.toString());
		} else {
			path = new StringBuffer().append("/").append(path).toString();			
		}
		
		// Built fresh per request; redirect stays false so request attributes survive the forward.
		ActionForward forward = new ActionForward();
		forward.setName("");
		forward.setPath(path);
		forward.setRedirect(false);
		forward.setContextRelative(FORWARD_CONTEXTRELATIVE);
		return forward;
	}
	
	/**
	 * 解析参数，例如querystring为：jsp=a.b&x=y&c=d，输出为：a.b
	 * @param queryString 以"jsp="开头的query string
	 * @return forward path，无法解析时为空字符串
	 */
	public static String splitQueryStringToForwardPath(String queryString) {
		// Returns "" unless "jsp=" begins the string: "jsp=a.b&x=y" gives "a.b", "jsp=a.b" gives
		// "a.b", and "x=1&jsp=a" gives "".
		String jsp = "";
		
		if(!StringUtil.empty(queryString)) {
			int index = queryString.indexOf(REQUEST_QUERY_JSP);
			if(index==0) {
				queryString = queryString.substring(
					REQUEST_QUERY_JSP.length());
				int pathEndIndex = queryString.indexOf("&");
				if(pathEndIndex>0) {
					jsp = queryString.substring(0,pathEndIndex);
				} else {
					jsp = queryString;
				}
			}
		}
		
		return jsp;
	}
}
