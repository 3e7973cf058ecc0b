/*
 * Renders 60 option tags for minutes 0 to 59. It preselects the minute of the element's Calendar
 * value, or the current minute when the value is not a Calendar.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;

import java.util.Calendar;

public class InputOptionMinuteDecorator extends InputDecorator {
	public String decorate(HtmlElement element) {
		int selectMinute = -1;
		Object value = element.getPureValue();
		java.util.Calendar oldTime = java.util.Calendar.getInstance();
		if (value instanceof Calendar) {
			oldTime = (Calendar) value;
		}
		
		selectMinute = oldTime.get(Calendar.MINUTE);
		StringBuffer options = new StringBuffer();
		for (int minute = 0; minute < 60; minute++) {
			StringBuffer option = new StringBuffer();
			// Minutes below 10 are zero-padded in the value attribute only, so minute 5 gives
			// value "05" with label 5.
			if (minute < 10)
				option.append("<option value=\"0").append(minute).append("\"").append((minute == selectMinute) ? " selected " : "")
						.append(">").append(minute).append("</option>");
			else
				option.append("<option value=\"").append(minute).append("\"")
						.append((minute == selectMinute) ? " selected " : "").append(">").append(minute).append("</option>");
			options.append(option.toString());
		}
		return options.toString();
	}
}
