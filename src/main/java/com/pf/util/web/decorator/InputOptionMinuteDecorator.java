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
		
		// A null or non-Calendar value selects the current minute.
		selectMinute = oldTime.get(Calendar.MINUTE);
		StringBuffer sb2 = new StringBuffer();
		for (int i1 = 0; i1 < 60; i1++) {
			StringBuffer sb1 = new StringBuffer();
			// Minutes below 10 get a zero-padded value such as "05" while the label stays "5".
			if (i1 < 10)
				sb1.append("<option value=\"0").append(i1).append("\"").append((i1 == selectMinute) ? " selected " : "")
						.append(">").append(i1).append("</option>");
			else
				sb1.append("<option value=\"").append(i1).append("\"")
						.append((i1 == selectMinute) ? " selected " : "").append(">").append(i1).append("</option>");
			sb2.append(sb1.toString());
		}
		return sb2.toString();
	}
}
