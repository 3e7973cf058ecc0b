/*
 * Wraps the decorated markup, or nothing, in a table of one row and one cell.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;

public class ActionTableDecorator extends ObjectHtmlDecorator {

	public String decorate(HtmlElement element) {
		return appendTableHtml("");
	}

	/**
	 * The text goes into the cell without escaping; decorate(element) alone gives an empty cell.
	 */
	public String decorate(HtmlElement element, String decorated) {
		return appendTableHtml(decorated);
	}

	private String appendTableHtml(String htmlString) {
		StringBuffer sb = new StringBuffer("<table>");
		sb.append("<tr><td>").append(htmlString).append("</td></tr>");
		sb.append("</table>");
		return sb.toString();
	}

}
