/*
 * Shows only the time of a long-encoded timestamp, defaulting to HH:mm:ss when no format is set.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;

/**
 * 长整型日历只显示时间Decorator
 */
public class LongTimeDecorator extends LongCalendarDecorator
{

	/**
	 * 填充用数据
	 * 
	 * @param element
	 */
	public String decorate(HtmlElement element)
	{
		return toCalendarHtmlString(element, format, "HH:mm:ss");
	}

}
