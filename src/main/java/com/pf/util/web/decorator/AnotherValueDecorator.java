/*
 * Outputs the value of another field of the same element, named by anotherfield, as its plain
 * toString text.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.element.HtmlElement;

public class AnotherValueDecorator extends ObjectHtmlDecorator{
	
	public String decorate(HtmlElement element) {
		// An empty field name or a null value gives an empty string; the text is not HTML-escaped.
		if(StringUtil.empty(anotherfield)) return "";
		Object o=element.getPurevalueOfAnother(anotherfield);
		return o==null?"":o.toString();
	}

	public String getAnotherfield() {
		return anotherfield;
	}

	public void setAnotherfield(String anotherfield) {
		this.anotherfield = anotherfield;
	}
	
	private String anotherfield=null;
}
