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
		
		// A null or non-Calendar value selects the current hour.
		selectHour = oldTime.get(Calendar.HOUR_OF_DAY);
		StringBuffer sb2 = new StringBuffer();
		for (int i1 = 0; i1 < 24; i1++) {
			StringBuffer sb1 = new StringBuffer();
			// Hours below 10 get a zero-padded value such as "07" but keep an unpadded label such
			// as "7".
			if (i1 < 10)
				sb1.append("<option value=\"0").append(i1).append("\"").append((i1 == selectHour) ? " selected " : "")
						.append(">").append(i1).append("</option>");
			else
				sb1.append("<option value=\"").append(i1).append("\"").append((i1 == selectHour) ? " selected " : "")
						.append(">").append(i1).append("</option>");
			sb2.append(sb1.toString());
		}
		return sb2.toString();
	}
}
