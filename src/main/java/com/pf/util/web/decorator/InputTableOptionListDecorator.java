/*
 * Renders the element's field as a one-column table that lists the labels of a list of options.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.ObjectUtil;
import com.pf.util.web.BaseHtmlOption;
import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlElement;

import java.util.List;

/**
 * 以表格显示选项列表的label
 */
public class InputTableOptionListDecorator extends InputDecorator
{
	public String decorate(HtmlElement element)
	{
		StringBuffer html = new StringBuffer("<table>");
		List optionList = (List) ObjectUtil.getProperty(element.getObject(), element.getField());

		if (null != optionList)
		{
			for (int i = 0; i < optionList.size(); i++)
			{
				// Every element must be a BaseHtmlOption or this cast throws; labels are escaped,
				// and a null list gives an empty table.
				BaseHtmlOption baseHtmlOption = (BaseHtmlOption) optionList.get(i);
				String labelString = baseHtmlOption.getLabel();
				html.append("<tr><td>").append(WebUtil.toHtml(labelString)).append("</td></tr>");
			}
		}
		html.append("</table>");
		return html.toString();
	}
}
