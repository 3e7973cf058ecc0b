/*
 * Renders a checkbox named pk whose value identifies the row. It is the current view index when
 * the element has no field, otherwise the element's values joined with commas.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlElement;

/**
 * 如果标签在表格中，是取集合中单个元素的内容输出；否则将从所有Map中读取多个field的值作为最后的参数传入 在表单中
 */

public class MultiFieldCheckBoxDecorator extends CheckBoxDecorator
{
	public static final String FIELD_SEPORATOR = ",";

	public String decorate(HtmlElement element)
	{
		String sOnclick = "";
		if (!StringUtil.empty(this.getOnclick()))
		{
			sOnclick = new StringBuffer().append(" onClick=\"javascript:").append(this.getOnclick()).append("\"")
					.toString();
		}

		String value = "";

		/**
		 * 如果是在页面中被包含使用时
		 */
		if (StringUtil.empty(element.getField()))
		{
			HtmlElement.ViewInfo viewInfo = element.getViewInfo();
			if (null != viewInfo)
			{
				value = String.valueOf(viewInfo.getCurIndex());
			}
		}

		/**
		 * 如果是在表单中被包含使用时
		 */
		else
		{
			Object[] objs = element.getPureValueArray();
			// Each value is escaped and preceded by a comma, with null becoming empty; e.g. [null,
			// "x"] builds ",,x".
			for (int i = 0; i < objs.length; i++)
			{
				Object obj = objs[i];
				value = new StringBuffer().append(value).append(FIELD_SEPORATOR).toString();
				value = new StringBuffer().append(value).append(obj == null ? "" : WebUtil.toHtml(obj.toString()))
						.toString();
			}
			// Only the one leading comma is removed, so ",,x" becomes ",x" and an empty first
			// value keeps its position.
			if (value.startsWith(FIELD_SEPORATOR))
			{
				value = value.substring(FIELD_SEPORATOR.length());
			}
		}
		return new StringBuffer().append("<input type=\"checkbox\" name=\"pk\" value=\"").append(value).append("\"")
				.append(sOnclick).append(">").toString();
	}
}
