/*
 * Builds a numbered pager for an HtmlPage: the total hint, first/previous links, a block of
 * page-number links, next/last links, and a current-page hint at the end. URLs are handled as in
 * the plain pager: the current-page parameter is removed from the reference, and a reference
 * starting with "javascript:" turns every link into a call with the page number. Non-page
 * elements, or a missing page count, current page or reference, yield an empty string.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.element.HtmlPage;
import com.pf.util.web.resource.WebResource;
import com.pf.util.web.resource.WebResourceFactory;

import java.util.StringTokenizer;

/**
 * Page分页数字装修器
 */
public class PageNumberDecorator extends ObjectHtmlDecorator implements Shareable {
	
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
			String hintCurrHead = wr.getFieldResource("msg.table.page.curr.head", String.valueOf(curPage));			
			String hintFirst = wr.getFieldResource("msg.table.page.first");
			String hintPrev =  wr.getFieldResource("msg.table.page.prev");
			String hintNext = wr.getFieldResource("msg.table.page.next");
			String hintLast = wr.getFieldResource("msg.table.page.last");
			String hintTotal = wr.getFieldResource("msg.table.page.total", String.valueOf(totalPage), String.valueOf(totalCount));
			String hintPage =  wr.getFieldResource("msg.table.page.page");
			String hintPageHead =  wr.getFieldResource("msg.table.page.page.head");
			
			String sPage = new StringBuffer().append(hintTotal).append("&nbsp;&nbsp;").toString();
			String pageSep = "?";
			// 过滤当前页参数后，重建分页链接
			String pageInfo = pageRef;
			if (pageRef.indexOf('?') >=0) {
				pageInfo = filteParamCurpage(pageRef);
				if (pageInfo.indexOf('?') >=0) 
					pageSep = "&";
			}
			String pageJump = "pageJump";
			// Script mode is decided once here, and numberPre/numberPost wrap each page number:
			// list.do gives "list.do?curpage=" and "", while javascript:go gives "javascript:go("
			// and ");".
			boolean isScript = TOKEN_JAVASCRIPT.equalsIgnoreCase(pageInfo.substring(0, Math.min(TOKEN_JAVASCRIPT.length(), pageInfo.length())));
			String numberPre = isScript ? pageInfo + "(" : new StringBuffer().append(pageInfo).append(pageSep).append(paramCurpage).append("=").toString();
			String numberPost = isScript ? ");" : "";
			
			if (curPage > 1) {
				String hrefFirstHtml, hrefHtml;
				if (isScript) {  
					hrefFirstHtml = new StringBuffer().append(pageInfo).append("(").append(1).append(");").toString();
					hrefHtml = new StringBuffer().append(pageInfo).append("(").append(String.valueOf(curPage-1)).append(");").toString();
					pageJump = "pageJumpJavascript";
				} else {
					hrefFirstHtml = new StringBuffer().append(pageInfo).append(pageSep).append(paramCurpage).append("=").append(1).toString();
					hrefHtml = new StringBuffer().append(pageInfo).append(pageSep).append(paramCurpage).append("=").append(String.valueOf(curPage-1)).toString();
				}
				sPage = new StringBuffer().append(sPage).append("<a href=\"").append(hrefFirstHtml).append("\">").append(hintFirst).append("</a>").append("&nbsp;&nbsp;").toString();
				sPage = new StringBuffer().append(sPage).append("<a href=\"").append(hrefHtml).append("\">").append(hintPrev).append("</a>").append("&nbsp;&nbsp;").toString();
				// On the last page the next/last branch below is skipped, so the number block is
				// emitted here instead; with a single page neither call is reached, and
				// genPageNumberHtml would return sPage unchanged anyway.
				if (curPage == totalPage) {
					sPage = genPageNumberHtml(totalPage, curPage, hintPageHead, sPage, hintPage, numberPre, numberPost);
				}
			}
			if (curPage < totalPage) {
				String hrefLastHtml, hrefHtml;
				if (isScript) {
					hrefLastHtml = new StringBuffer().append(pageInfo).append("(").append(totalPage).append(");").toString();
					hrefHtml = new StringBuffer().append(pageInfo).append("(").append(String.valueOf(curPage+1)).append(");").toString();
					pageJump = "pageJumpJavascript";
				} else {
					hrefHtml = new StringBuffer().append(pageInfo).append(pageSep).append(paramCurpage).append("=").append(String.valueOf(curPage+1)).toString();
					hrefLastHtml = new StringBuffer().append(pageInfo).append(pageSep).append(paramCurpage).append("=").append(totalPage).toString();
				}
				// For any page before the last, the number block sits between the previous and
				// next links.
				sPage = genPageNumberHtml(totalPage, curPage, hintPageHead, sPage, hintPage, numberPre, numberPost);
				sPage = new StringBuffer().append(sPage).append("<a href=\"").append(hrefHtml).append("\">").append(hintNext).append("</a>").append("&nbsp;&nbsp;").toString();
				sPage = new StringBuffer().append(sPage).append("<a href=\"").append(hrefLastHtml).append("\">").append(hintLast).append("</a>").append("&nbsp;&nbsp;").toString();
			}
			sPage = new StringBuffer().append(sPage).append(hintCurrHead).append("&nbsp;").toString();
			return sPage;
		}
		return "";
	}
	
	private String genPageNumberHtml(int totalPage, int curPage, String hintPageHead, String sPage, String hintPage, String sPageJumpPre, String sPageJumpPost) {
		if (totalPage > 1) {
			int fromIndex, toIndex;
			// The block starts at the current page's tens boundary (or 1 below ten) and ends ten
			// above that boundary, capped at totalPage. Page 3 of 40 gives 1..10, page 25 gives
			// 20..30, and page 37 of 38 gives 30..38.
			if (curPage >= 10) fromIndex = (curPage / 10) * 10;
			else fromIndex = 1;
			toIndex = ((curPage / 10) * 10)+10;
			if (toIndex > totalPage) toIndex = totalPage;
			
			sPage = new StringBuffer().append(sPage).append("&nbsp;&nbsp;").append(hintPageHead).append("&nbsp;").toString();
			// The current page is printed in a red font element rather than a link; every other
			// number links to sPageJumpPre + i + sPageJumpPost.
			for (int i = fromIndex; i <= toIndex; i++) {
				if (i != curPage){ 
					sPage = new StringBuffer().append(sPage).append("&nbsp;&nbsp;<a href=\"").append(sPageJumpPre).append(String.valueOf(i)).append(sPageJumpPost).append("\">").toString();
				} else {
					sPage = new StringBuffer().append(sPage).append("&nbsp;&nbsp;<font color=\"red\"/>").toString();
				}
				sPage = new StringBuffer().append(sPage).append(i).toString();
				if (i != curPage){ 
					sPage = new StringBuffer().append(sPage).append("</a>").toString();
				} else {
					sPage = new StringBuffer().append(sPage).append("</font>").toString();
				}
			}
			sPage = new StringBuffer().append(sPage).append("&nbsp;").append(hintPage).append("&nbsp;&nbsp;").toString();
		}
		return sPage;
	}
	
	/**
	 * Drops every parameter named paramCurpage and rebuilds the query; tokens without "=" are
	 * matched by their whole text and "?" inside tokens is removed. For example,
	 * p.do?curpage=2&k=a gives p.do?k=a, and p.do?curpage=2 gives p.do.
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
