/*
 * Renders the day-of-month options for a date select. With defaultNull "false", it lists the days
 * of the element's Calendar month, or of today's month, and preselects that day. Any other setting
 * always lists 1 to 31 plus a trailing "----" option with an empty value. That option is
 * preselected when the element value is null. Otherwise string values of length 14 or 8 are first
 * parsed as yyyyMMddHHmmss or yyyyMMdd, and the parsed day is preselected.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.TimeUtil;
import com.pf.util.web.element.HtmlElement;

import java.util.Calendar;

public class InputOptionDayDecorator extends InputDecorator {
	public String decorate(HtmlElement element) {
		int selectDate = -1;
		StringBuffer options = new StringBuffer();
		Object value = element.getPureValue();
		java.util.Calendar oldDay;
		if ("false".equals(defaultNull)) {
			oldDay = java.util.Calendar.getInstance();
			if (value instanceof Calendar) {
				oldDay = (Calendar) value;
			}
			
			selectDate = oldDay.get(Calendar.DATE);
			// getActualMaximum gives the real length of the month, so a February date in a leap
			// year yields endDay 30 and lists days 1 to 29.
			int endDay = oldDay.getActualMaximum(Calendar.DATE) + 1;
			for (int day = 1; day < endDay; day++) {
				StringBuffer option = new StringBuffer();
				option.append("<option value=\"").append(day).append("\"").append((day == selectDate) ? " selected " : "").append(">").append(day).append("</option>");
				options.append(option.toString());
			}
		}
		else {
			if (value == null) {
				for (int day = 1; day < (31 + 1); day++) {
					StringBuffer option = new StringBuffer();
					option.append("<option value=\"").append(day).append("\"").append(">").append(day).append("</option>");
					options.append(option.toString());
				}
				options.append("<option value='' selected>----</option>");
			}
			else {
				oldDay = java.util.Calendar.getInstance();
				// Only strings of length 14 or 8 are parsed. Any other non-Calendar value leaves
				// oldDay at today, so today's day is preselected.
				if(value.toString().length()==14){
					value = TimeUtil.toCalendar(value.toString(),"yyyyMMddHHmmss");
				}else if(value.toString().length()==8){
					value = TimeUtil.toCalendar(value.toString(),"yyyyMMdd");
				}
				if (value instanceof Calendar) {
					oldDay = (Calendar) value;
				}
				
				selectDate = oldDay.get(Calendar.DATE);
				for (int day = 1; day < (31 + 1); day++) {
					StringBuffer option = new StringBuffer();
					option.append("<option value=\"").append(day).append("\"").append((day == selectDate) ? " selected " : "").append(">").append(day).append("</option>");
					options.append(option.toString());
				}
				options.append("<option value=''>----</option>");
			}
		}
		return options.toString();
	}

	private String defaultNull = "false";

	public String getDefaultNull() {
		return defaultNull;
	}

	public void setDefaultNull(String defaultNull) {
		this.defaultNull = defaultNull;
	}
}
