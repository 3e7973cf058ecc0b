/*
 * Renders year options over a window relative to the current year, from the current year plus
 * startYear up to but excluding the current year plus endYear. With defaultNull "false", it
 * selects the year of the element's Calendar, or of today. Any other setting adds a trailing
 * "----" option with an empty value, preselected when the value is null. In that mode, string
 * values of length 14 or 8 are first parsed as dates.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.TimeUtil;
import com.pf.util.web.element.HtmlElement;

import java.util.Calendar;

public class InputOptionYearDecorator extends InputDecorator {
	public String decorate(HtmlElement element) {
		int selectYear = -1;
		Object value = element.getPureValue();
		StringBuffer options = new StringBuffer();
		int startyear ;
		int endyear ;
		if ("false".equals(defaultNull)) {
			java.util.Calendar oldYear = java.util.Calendar.getInstance();
			if (value instanceof Calendar) {
				oldYear = (Calendar) value;
			}
			selectYear = oldYear.get(Calendar.YEAR);
			java.util.Calendar ca = java.util.Calendar.getInstance();
			// The window is always built from today rather than the element value. If the current
			// year is Y, the defaults give Y-1 through Y+2, four options, and a selected year
			// outside that window shows no option as selected.
			startyear = ca.get(Calendar.YEAR) + this.startYear;
			endyear = ca.get(Calendar.YEAR) + this.endYear;
			for (int year = startyear; year < endyear; year++) {
				StringBuffer option = new StringBuffer();
				option.append("<option value=\"").append(year).append("\"").append(
						(year == selectYear) ? " selected " : "").append(">").append(year).append("</option>");
				options.append(option.toString());
			}
		}
		else {
			if (value == null) {

				java.util.Calendar ca = java.util.Calendar.getInstance();
				startyear = ca.get(Calendar.YEAR) + this.startYear;
				endyear = ca.get(Calendar.YEAR) + this.endYear;
				for (int year = startyear; year < endyear; year++) {
					StringBuffer option = new StringBuffer();
					option.append("<option value=\"").append(year).append("\"").append(">").append(year).append("</option>");
					options.append(option.toString());
				}
				options.append("<option value='' selected>----</option>");
			}
			else {
				java.util.Calendar oldYear = java.util.Calendar.getInstance();
				if(value.toString().length()==14){
					value = TimeUtil.toCalendar(value.toString(),"yyyyMMddHHmmss");
				}else if(value.toString().length()==8){
					value = TimeUtil.toCalendar(value.toString(),"yyyyMMdd");
				}
				if (value instanceof Calendar) {
					oldYear = (Calendar) value;
				}
				
				// Non-Calendar values whose string length is neither 14 nor 8 leave oldYear at
				// today.
				selectYear = oldYear.get(Calendar.YEAR);
				java.util.Calendar ca = java.util.Calendar.getInstance();
				startyear = ca.get(Calendar.YEAR) + this.startYear;
				endyear = ca.get(Calendar.YEAR) + this.endYear;
				for (int year = startyear; year < endyear; year++) {
					StringBuffer option = new StringBuffer();
					option.append("<option value=\"").append(year).append("\"").append(
							(year == selectYear) ? " selected " : "").append(">").append(year).append("</option>");
					options.append(option.toString());
				}
				options.append("<option value=''>----</option>");
			}
		}

		return options.toString();
	}

	public String getStartYear() {
		return String.valueOf(this.startYear);
	}

	public void setStartYear(String startYear) {
		// Integer.parseInt throws NumberFormatException for a null or non-numeric string.
		this.startYear = Integer.parseInt(startYear);
	}

	public String getEndYear() {
		return String.valueOf(this.endYear);
	}

	public void setEndYear(String endYear) {
		this.endYear = Integer.parseInt(endYear);
	}

	public String getDefaultNull() {
		return defaultNull;
	}

	public void setDefaultNull(String defaultNull) {
		this.defaultNull = defaultNull;
	}

	/**
	 * The window bounds are offsets from the current year, and endYear is exclusive. When endYear
	 * is not greater than startYear, no year options are produced.
	 */
	private int startYear = -1;

	private int endYear = 3;

	private String defaultNull = "false";
}
