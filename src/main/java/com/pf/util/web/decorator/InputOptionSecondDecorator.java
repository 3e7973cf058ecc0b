/*
 * Renders 60 option tags for seconds 0 to 59. It preselects the second of the element's Calendar
 * value, or the current second when the value is not a Calendar.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;

import java.util.Calendar;

public class InputOptionSecondDecorator extends InputDecorator {
	public String decorate(HtmlElement element) {
		int selectSecond = -1;
		Object value = element.getPureValue();
		java.util.Calendar oldTime = java.util.Calendar.getInstance();
		if (value instanceof Calendar) {
			oldTime = (Calendar) value;
		}
		
		selectSecond = oldTime.get(Calendar.SECOND);
		StringBuffer options = new StringBuffer();
		for (int second = 0; second < 60; second++) {
			StringBuffer option = new StringBuffer();
			// Seconds below 10 are zero-padded in the value attribute only, so second 9 gives
			// value "09" with label 9.
			if (second < 10)
				option.append("<option value=\"0").append(second).append("\"").append((second == selectSecond) ? " selected " : "")
						.append(">").append(second).append("</option>");
			else
				option.append("<option value=\"").append(second).append("\"")
						.append((second == selectSecond) ? " selected " : "").append(">").append(second).append("</option>");
			options.append(option.toString());
		}
		return options.toString();
	}
}
