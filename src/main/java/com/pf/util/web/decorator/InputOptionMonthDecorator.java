/*
 * Renders option tags for months 1 to 12, with values padded to two digits. With defaultNull
 * "false", the month of the element's Calendar, or the current month, is preselected. Any other
 * setting appends a "----" option with an empty value, which is preselected when the element value
 * is null. In that mode, string values of length 14 or 8 are first parsed as yyyyMMddHHmmss or
 * yyyyMMdd.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.TimeUtil;
import com.pf.util.web.element.HtmlElement;

import java.util.Calendar;

public class InputOptionMonthDecorator extends InputDecorator {
	public String decorate(HtmlElement element) {
		int selectMonth = -1;
		StringBuffer options = new StringBuffer();
		Object value = element.getPureValue();
		java.util.Calendar oldMonth;
		if ("false".equals(defaultNull)) {
			oldMonth = java.util.Calendar.getInstance();
			if (value instanceof Calendar) {
				oldMonth = (Calendar) value;
			}
			
			// Calendar.MONTH counts from 0, so adding 1 matches the loop's 1-based months. A March
			// date gives 2 + 1 = 3, and the option with value "03" is selected.
			selectMonth = oldMonth.get(Calendar.MONTH) + 1;
			for (int month = 1; month < 13; month++) {
				StringBuffer option = new StringBuffer();
				if (month < 10)
					option.append("<option value=\"0").append(month).append("\"").append((month == selectMonth) ? " selected " : "").append(">").append(month).append("</option>");
				else
					option.append("<option value=\"").append(month).append("\"").append((month == selectMonth) ? " selected " : "").append(">").append(month).append("</option>");
				options.append(option.toString());
			}
		}
		else {
			if (value == null) {
				for (int month = 1; month < 13; month++) {
					StringBuffer option = new StringBuffer();
					if (month < 10)
						option.append("<option value=\"0").append(month).append("\">").append(month).append("</option>");
					else
						option.append("<option value=\"").append(month).append("\">").append(month).append("</option>");
					options.append(option.toString());
				}
				options.append("<option value='' selected>----</option>");
			}
			else {
				oldMonth = java.util.Calendar.getInstance();
				// Only strings of length 14 or 8 are parsed. Other non-Calendar values fall back
				// to the current month.
				if(value.toString().length()==14){
					value = TimeUtil.toCalendar(value.toString(),"yyyyMMddHHmmss");
				}else if(value.toString().length()==8){
					value = TimeUtil.toCalendar(value.toString(),"yyyyMMdd");
				}
				if (value instanceof Calendar) {
					oldMonth = (Calendar) value;
				}
				
				selectMonth = oldMonth.get(Calendar.MONTH) + 1;
				for (int month = 1; month < 13; month++) {
					StringBuffer option = new StringBuffer();
					if (month < 10)
						option.append("<option value=\"0").append(month).append("\"").append((month == selectMonth) ? " selected " : "").append(">").append(month).append("</option>");
					else
						option.append("<option value=\"").append(month).append("\"").append((month == selectMonth) ? " selected " : "").append(">").append(month).append("</option>");
					options.append(option.toString());
				}
				// The empty option goes last and stays unselected here, since a month was already
				// preselected in the loop above.
				options.append("<option value=''>----</option>");
			}
		}
		return options.toString();
	}

	public String getDefaultNull() {
		return defaultNull;
	}

	public void setDefaultNull(String defaultNull) {
		this.defaultNull = defaultNull;
	}

	private String defaultNull = "false";
}
