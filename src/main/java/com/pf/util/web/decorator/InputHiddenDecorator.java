/*
 * Splits the element's field on commas and emits one hidden input for each trimmed name. Each
 * input holds that field's value from the element, HTML-escaped, or an empty value when it is
 * null.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlElement;

/**
 * 为逗号分隔的每个字段输出隐藏输入框的解释器
 */
public class InputHiddenDecorator extends InputDecorator {

	public String decorate(HtmlElement element) {
		StringBuffer sb = new StringBuffer();
		// For example, "id, name" yields two hidden inputs, named id and name.
		String[] fieldSet = StringUtil.split(element.getField(),",");
		for (int i = 0; i < fieldSet.length; i++) {
			String field = StringUtil.trim(fieldSet[i]);
			Object pureValue = element.getPurevalueOfAnother(field);
			sb.append("<input type=\"hidden\" name=\"")
				.append(field)
				.append("\" value=\"")
				.append(null==pureValue?"":WebUtil.toHtml(pureValue.toString()))
				.append("\">");
		}
		return sb.toString();
	}
}
