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
		StringBuffer sb2 = new StringBuffer();
		for (int i1 = 0; i1 < 60; i1++) {
			StringBuffer sb1 = new StringBuffer();
			if (i1 < 10)
				sb1.append("<option value=\"0").append(i1).append("\"").append((i1 == selectSecond) ? " selected " : "")
						.append(">").append(i1).append("</option>");
			else
				sb1.append("<option value=\"").append(i1).append("\"")
						.append((i1 == selectSecond) ? " selected " : "").append(">").append(i1).append("</option>");
			sb2.append(sb1.toString());
		}
		return sb2.toString();
	}
}
