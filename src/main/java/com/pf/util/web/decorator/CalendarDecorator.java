/*
 * Formats the element's Date or Calendar value as text, using the configured format or, when
 * format is empty, the default pattern; any other value yields an empty string.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.type.TimeUtil;
import com.pf.util.web.element.HtmlElement;

import java.util.Calendar;
import java.util.Date;

public class CalendarDecorator extends AbstractCalendarDecorator {
	
	public String decorate(HtmlElement element) {
		return this.toCalendarHtmlString(element, format, "yyyy-MM-dd HH:mm:ss");
	}

	protected String toCalendarHtmlString(HtmlElement element,String calendarFormat,String defaultFormat){
		String s = "";
		Object o=element.getPureValue();
		if(o instanceof Date){
			// A Date is printed and parsed back at second precision, so its milliseconds are
			// dropped.
			o=TimeUtil.toCalendarSilent(TimeUtil.toString((Date)o, "yyyy-MM-dd HH:mm:ss"));
		}
		if (o instanceof Calendar) {
			try {
				if (StringUtil.empty(calendarFormat)) {
					s = TimeUtil.toString((Calendar) o, defaultFormat);
				} else {
					s = TimeUtil.toString((Calendar) o, calendarFormat);
				}
			} catch (Exception e) {
				// A format that throws falls back to the default pattern.
				s = TimeUtil.toString((Calendar) o, defaultFormat);
			}
		}
		return s;
	}

	public void setFormat(String format) {
		this.format = format;
	}
	protected String format="";
}
