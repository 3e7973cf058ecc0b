/*
 * Renders one option per BaseHtmlOption found in a list on the bound object. Each option is
 * selected when its value equals the element's value for the same field.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.ObjectUtil;
import com.pf.util.type.StringUtil;
import com.pf.util.web.BaseHtmlOption;
import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlElement;

import java.util.List;

public class InputOptionListDecorator extends InputDecorator {
	public String decorate(HtmlElement element) {
		StringBuffer options = new StringBuffer();

		String field = getField();
		if (StringUtil.empty(field))
			field = element.getField();
		// The list property name is the field plus "List": for field "status", the list comes from
		// property "statusList". A null list yields an empty string.
		List optionList = (List) ObjectUtil
			.getProperty(element.getObject(), new StringBuffer().append(field).append("List").toString());
		if (null != optionList) {
			for (int i = 0; i < optionList.size(); i++) {
				BaseHtmlOption option = (BaseHtmlOption) optionList.get(i);
				String labelString = option.getLabel();
				String valueString = option.getValue();
				String selectedString = "";
				if (valueString != null) {
					// The other value is turned into text by appending it, so a null there becomes
					// the text "null". Options whose value is null skip the comparison and are
					// never selected, while both value and label are escaped with toHtml.
					boolean match = ObjectUtil.equals(valueString, new StringBuffer().append(element.getPurevalueOfAnother(field)).append("").toString());
					selectedString = match ? " selected " : "";
				}
				options.append("<option value=\"").append((valueString == null) ? "" : WebUtil.toHtml(valueString))
						.append("\"").append(selectedString).append(">").append(WebUtil.toHtml(labelString)).append("</option>");
			}
		}
		return options.toString();
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	private String field = "";
}
