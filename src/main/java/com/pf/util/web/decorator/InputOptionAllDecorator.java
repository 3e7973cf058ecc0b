/*
 * Builds a single option tag labelled with the "common.all" field resource. Its value is the
 * element's pure value, or the value property when StringUtil.empty reports it as non-empty.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.resource.WebResourceFactory;

public class InputOptionAllDecorator extends InputDecorator {
	public String decorate(HtmlElement element) {
		Object value = element.getPureValue();
		if (!StringUtil.empty(getValue()))
			value = getValue();

		int selectValue = -1;
		if (value instanceof Integer) {
			selectValue = ((Integer) value).intValue();
		}
		// The option is selected only when the chosen value is an Integer holding
		// Integer.MIN_VALUE. Any other type, including the String override, leaves selectValue at
		// -1, so no " selected " is added.
		String selectedString = (selectValue == Integer.MIN_VALUE) ? " selected " : "";

		String label = WebResourceFactory.instance().getFieldResource("common.all");

		StringBuffer option = new StringBuffer();

		option.append("<option value=\"").append((value == null) ? "" : WebUtil.toHtml(value.toString())).append("\"")
				.append(selectedString).append(">").append(label).append("</option>");

		return option.toString();
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	private String value = "";
}
