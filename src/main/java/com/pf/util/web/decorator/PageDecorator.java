/*
 * Builds the pager HTML for an HtmlPage: a current-page hint, first/previous and next/last links,
 * the total hint, and, when there is more than one page, a jump link plus a page-number input.
 * Labels come from WebResource message keys. Links are built from the page reference after any
 * existing current-page parameter is removed; a reference starting with "javascript:" is used as a
 * function called with the page number instead of a URL. Any other element, or a missing page
 * count, current page or reference, renders as an empty string.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.element.HtmlPage;
import com.pf.util.web.resource.WebResource;
import com.pf.util.web.resource.WebResourceFactory;

import java.util.StringTokenizer;

/**
 * Page分页装修器
 */
public class PageDecorator extends ObjectHtmlDecorator implements Shareable {
	
	public String decorate(HtmlElement element) {
		if (!(element instanceof HtmlPage)) 
			return "";
		
		HtmlPage page = (HtmlPage)element;
		int totalPage = page.getTotalPage();
		int curPage = page.getCurPage();
		int totalCount = page.getTotalCount();
		String pageRef = page.getPageRef();
		
		if (totalPage > 0 && curPage > 0 && pageRef != null) {
			WebResource wr = WebResourceFactory.instance();
			String hintCurr = wr.getFieldResource("msg.table.page.curr", String.valueOf(curPage));			
			String hintFirst = wr.getFieldResource("msg.table.page.first");
			String hintPrev =  wr.getFieldResource("msg.table.page.prev");
			String hintNext = wr.getFieldResource("msg.table.page.next");
			String hintLast = wr.getFieldResource("msg.table.page.last");
			String hintTotal = wr.getFieldResource("msg.table.page.total", String.valueOf(totalPage), String.valueOf(totalCount));
			String hintJump = wr.getFieldResource("msg.table.page.jump");
			String hintPage =  wr.getFieldResource("msg.table.page.page");
			
			String sPage = new StringBuffer().append(hintCurr).append("&nbsp;&nbsp;").toString();
			// Separator placed before the page parameter: "?" for a bare URL, "&" when the
			// filtered reference still has a query, e.g. list.do?type=2&curpage=3 becomes
			// list.do?type=2 and links end in &curpage=N.
			String pageSep = "?";
			// 过滤当前页参数后，重建分页链接
			String pageInfo = pageRef;
			if (pageRef.indexOf('?') >=0) {
				pageInfo = filteParamCurpage(pageRef);
				if (pageInfo.indexOf('?') >=0) 
					pageSep = "&";
			}
			String pageJump = "pageJump";
			
			
			// First and previous links appear only after page 1, and next and last only before the
			// final page, so page 1 of 1 shows neither.
			if (curPage > 1) {
				// Limits the substring for references shorter than the token, such as "a.do"; the
				// prefix test ignores case.
				int length = Math.min(TOKEN_JAVASCRIPT.length(), pageInfo.length());
				String hrefFirstHtml, hrefHtml;
				if (TOKEN_JAVASCRIPT.equalsIgnoreCase(pageInfo.substring(0, length))) {  
					// In script mode the reference is the call prefix, e.g. javascript:goPage
					// gives javascript:goPage(1);, and the jump controls switch to
					// pageJumpJavascript.
					hrefFirstHtml = new StringBuffer().append(pageInfo).append("(").append(1).append(");").toString();
					hrefHtml = new StringBuffer().append(pageInfo).append("(").append(String.valueOf(curPage-1)).append(");").toString();
					pageJump = "pageJumpJavascript";
				} else {
					hrefFirstHtml = new StringBuffer().append(pageInfo).append(pageSep).append(paramCurpage).append("=").append(1).toString();
					hrefHtml = new StringBuffer().append(pageInfo).append(pageSep).append(paramCurpage).append("=").append(String.valueOf(curPage-1)).toString();
				}
				sPage = new StringBuffer().append(sPage).append("<a href=\"").append(hrefFirstHtml).append("\">").append(hintFirst).append("</a>").append("&nbsp;&nbsp;").toString();
				sPage = new StringBuffer().append(sPage).append("<a href=\"").append(hrefHtml).append("\">").append(hintPrev).append("</a>").append("&nbsp;&nbsp;").toString();
			}
			if (curPage < totalPage) {
				int length = Math.min(TOKEN_JAVASCRIPT.length(),  pageInfo.length());
				String hrefLastHtml, hrefHtml;
				if (TOKEN_JAVASCRIPT.equalsIgnoreCase(pageInfo.substring(0, length))) {
					hrefLastHtml = new StringBuffer().append(pageInfo).append("(").append(totalPage).append(");").toString();
					hrefHtml = new StringBuffer().append(pageInfo).append("(").append(String.valueOf(curPage+1)).append(");").toString();
					pageJump = "pageJumpJavascript";
				} else {
					hrefHtml = new StringBuffer().append(pageInfo).append(pageSep).append(paramCurpage).append("=").append(String.valueOf(curPage+1)).toString();
					hrefLastHtml = new StringBuffer().append(pageInfo).append(pageSep).append(paramCurpage).append("=").append(totalPage).toString();
				}
				sPage = new StringBuffer().append(sPage).append("<a href=\"").append(hrefHtml).append("\">").append(hintNext).append("</a>").append("&nbsp;&nbsp;").toString();
				sPage = new StringBuffer().append(sPage).append("<a href=\"").append(hrefLastHtml).append("\">").append(hintLast).append("</a>").append("&nbsp;&nbsp;").toString();
			}
			sPage = new StringBuffer().append(sPage).append(hintTotal).toString();
			if (totalPage > 1) {
				// Both the jump link and the input call pageJump or pageJumpJavascript with the
				// total page count and the filtered reference; the input makes the call on a key
				// press that isKeyReturn accepts.
				sPage = new StringBuffer().append(sPage).append("&nbsp;&nbsp;<a href=\"\" onClick=\"javascript:").append(
						pageJump).append("(").
				   	   append(totalPage).append(",'").append(pageInfo).append("');return false;\">").append(hintJump).append("</a>").toString();
				sPage = new StringBuffer().append(sPage).append("&nbsp;&nbsp;<input type=\"text\" name=\"jumppage\" size=\"5\" maxlength=\"5\" onKeyDown=\"javascript:if (isKeyReturn(event)) { ").append(pageJump).append("(").
				   		append(totalPage).append(",'").append(pageInfo).append("');return false; }\">").append(hintPage).toString();
			}
			return sPage;
		}
		return "";
	}
	
	/**
	 * Drops every parameter named paramCurpage and rebuilds the reference; "?" characters inside
	 * parameters are removed and empty tokens are skipped. With the default name,
	 * a.do?x=1&curpage=4&y= becomes a.do?x=1&y=, and a.do?curpage=4 becomes a.do with no "?".
	 */
	public String filteParamCurpage(String pageRef) {
		// 无 ? 号，不做处理
		int index = pageRef.indexOf('?');
		if (index < 0) return pageRef;
		String pageInfo = pageRef.substring(0, index);
		String queryString = pageRef.substring(index+1);
		
		StringBuffer sb = new StringBuffer();
		StringTokenizer tokenizer = new StringTokenizer(queryString, "&");
		while (tokenizer.hasMoreTokens()) {
			String param = tokenizer.nextToken();
			param = StringUtil.replace(param, "?", "");
			String key;
			int equal = param.indexOf("=");
			// A parameter without "=" is compared by its whole text, so a bare curpage flag is
			// removed too.
			if (equal<0) key = param;
			else key = param.substring(0, equal);
			
			if (key.equals(paramCurpage)) continue;
			sb.append(param);
			sb.append("&");
		}
		// 去掉最后一个&符号
		if (sb.length()>0) sb.deleteCharAt(sb.length()-1);
		if (sb.length()>0) pageInfo = new StringBuffer().append(pageInfo).append("?").append(sb.toString()).toString();
		
		return pageInfo;
	}
	
	/**
	 * Null or empty names are ignored, so the default curpage stays in effect.
	 */
	public void setParamCurpage(String paramCurpage) {
		if (!StringUtil.empty(paramCurpage)) {
			this.paramCurpage = paramCurpage;
		}
	}
	
	public static final String TOKEN_JAVASCRIPT = "javascript:";
	private String paramCurpage = "curpage";
}
