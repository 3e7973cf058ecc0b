/*
 * Renders the element's date through CalendarDecorator's helper, passing the configured format and
 * the pattern yyyy-MM-dd.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;

/**
 * Date字段的解释器
 */
public class DateDecorator extends CalendarDecorator{

	public String decorate(HtmlElement element) {
		return toCalendarHtmlString(element, format, "yyyy-MM-dd");
	}
}
