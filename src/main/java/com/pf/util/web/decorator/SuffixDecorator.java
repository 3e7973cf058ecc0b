/*
 * Appends a unit, looked up from the resource texts, in parentheses after content that another
 * decorator has already produced. On its own it produces nothing.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.resource.WebResourceFactory;

/**
 * 带单位的修饰器。单位文字从resource文件中取得，附加在已修饰内容之后。
 */
public class SuffixDecorator extends FieldDecorator {
	private String unit = "";

	/**
	 * Yields empty text, since this decorator only modifies existing output through the
	 * two-argument form.
	 */
	public String decorate(HtmlElement elem) {
		return "";
	}

	/**
	 * 在已修饰的内容后加上"(单位)"
	 */
	public String decorate(HtmlElement elem, String html) {
		// For example, html "12" with a unit key whose text is "kg" gives "12(kg)". An empty unit
		// leaves html unchanged.
		if (!StringUtil.empty(unit))
			return new StringBuffer().append(html).append("(").append(WebResourceFactory.instance().getFieldResource(unit)).append(")")
					.toString();
		return html;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
