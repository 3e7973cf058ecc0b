/*
 * Writes a long-encoded timestamp twice, with the yyyy-MM-dd and HH:mm:ss defaults, joined by a br
 * tag; a set format replaces both defaults.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;

/**
 * 长整型日历精确至秒Decorator，日期与时间之间换行
 */
public class LongDateTimeBrDecorator extends LongCalendarDecorator
{

	/**
	 * 填充用数据
	 * 
	 * @param element
	 */
	public String decorate(HtmlElement element)
	{
		return new StringBuffer().append(toCalendarHtmlString(element, format, "yyyy-MM-dd")).append("<br>").append(
				toCalendarHtmlString(element, format, "HH:mm:ss")).toString();
	}
}
