/*
 * Renders a single checkbox named inputName, pk by default, whose value identifies the element:
 * its HTML-escaped value when a field is set, otherwise its row index.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlElement;

public class CheckBoxDecorator extends FieldDecorator {

	public final static String INPUT_NAME = "pk";

	public String decorate(HtmlElement element) {
		String sOnclick = "";
		if (!StringUtil.empty(getOnclick()))
			sOnclick = new StringBuffer().append(" onClick=\"javascript:").append(getOnclick()).append("\"").toString();

		String value = null;

		// Without a field, the value is the view's current index as text, or empty when the
		// element has no view info.
		if (StringUtil.empty(element.getField())) {
			HtmlElement.ViewInfo viewInfo = element.getViewInfo();
			if (null != viewInfo) {
				value = String.valueOf(viewInfo.getCurIndex());
			} else {
				value = "";
			}
		} else {
			Object o = element.getPureValue();
			value = o == null ? "" : WebUtil.toHtml(o.toString());
		}

		// An inputName left empty falls back to INPUT_NAME through StringUtil.toEmptySafe.
		return new StringBuffer().append("<input type=\"checkbox\" name=\"").append(StringUtil.toEmptySafe(inputName, INPUT_NAME))
				.append("\" value=\"").append(value).append("\"").append(sOnclick).append(">").toString();
	}

	public String getInputName() {
		return inputName;
	}

	public void setInputName(String inputName) {
		this.inputName = inputName;
	}

	private String inputName = INPUT_NAME;
}
