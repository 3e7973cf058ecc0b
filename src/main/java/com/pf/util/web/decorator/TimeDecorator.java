/*
 * Renders an element's calendar value as a time by passing the configured format and "HH:mm:ss" to
 * the inherited toCalendarHtmlString.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;

/**
 * 时间装饰器
 */
public class TimeDecorator extends CalendarDecorator {

    /**
     * 应用一个时间装饰器，输出时间格式(HH:mm:ss)
     */
    public String decorate(HtmlElement elem) {
        return toCalendarHtmlString(elem, format, "HH:mm:ss");
    }

}
