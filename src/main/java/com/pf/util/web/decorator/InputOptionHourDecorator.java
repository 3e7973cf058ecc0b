/*
 * Renders 24 option tags for hours 0 to 23. It preselects the hour of day of the element's
 * Calendar value, or the current hour when the value is not a Calendar.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;

import java.util.Calendar;

public class InputOptionHourDecorator extends InputDecorator {
	public String decorate(HtmlElement element) {
		int selectHour = -1;
		Object value = element.getPureValue();
		java.util.Calendar oldTime = java.util.Calendar.getInstance();
		if (value instanceof Calendar) {
			oldTime = (Calendar) value;
		}
		
		selectHour = oldTime.get(Calendar.HOUR_OF_DAY);
		StringBuffer options = new StringBuffer();
		for (int hour = 0; hour < 24; hour++) {
			StringBuffer option = new StringBuffer();
			// Hours below 10 are zero-padded in the value attribute only, so hour 7 gives value
			// "07" with label 7.
			if (hour < 10)
				option.append("<option value=\"0").append(hour).append("\"").append((hour == selectHour) ? " selected " : "")
						.append(">").append(hour).append("</option>");
			else
				option.append("<option value=\"").append(hour).append("\"").append((hour == selectHour) ? " selected " : "")
						.append(">").append(hour).append("</option>");
			options.append(option.toString());
		}
		return options.toString();
	}
}
