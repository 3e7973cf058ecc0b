/*
 * Shows a long-encoded date as a date only, using yyyy-MM-dd when no format is set.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;

/**
 * 长整型日历精确至天Decorator
 */
public class LongDateDecorator extends LongCalendarDecorator
{

	/**
	 * 填充用数据
	 * 
	 * @param element
	 */
	public String decorate(HtmlElement element)
	{
		return toCalendarHtmlString(element, format, "yyyy-MM-dd");
	}

}
