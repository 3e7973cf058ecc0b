/*
 * Emits the markup and script for a date-picker control on the element's field. Each of the four
 * optional names (full date, year, month and date) produces a hidden input with that id and name.
 * A script block then sets the drop-down mode, calls createDatePicker with today's year, month and
 * day plus those names, fills the picker, and defines four functions that return the names. The
 * script relies on the page providing createDatePicker, dp_inputFilling and dp_setDisableDropDown.
 */
package com.pf.util.web.decorator;

import com.pf.util.resource.ResourceUtil;
import com.pf.util.type.StringUtil;
import com.pf.util.web.element.HtmlElement;

/**
 * 输出日期选择控件的解释器
 *
 */
public class InputDatePickerDecorator extends InputDecorator{

	public String decorate(HtmlElement element) {
		// A null name produces no hidden input, but the script below still appends the name, and
		// StringBuffer writes a null as the text null.
		String fulldatenameString = fulldatename==null?"":
								new StringBuffer()
									.append("<input type=\"hidden\" id=\"")
									.append(fulldatename)
									.append("\" name=\"")
									.append(fulldatename)
									.append("\" >\n")
									.toString();
		String yearnameString = yearname==null?"":
								new StringBuffer()
									.append("<input type=\"hidden\" id=\"")
									.append(yearname)
									.append("\" name=\"")
									.append(yearname)
									.append("\" >\n")
									.toString();
		String monthnameString = monthname==null?"":
								new StringBuffer()
									.append("<input type=\"hidden\" id=\"")
									.append(monthname)
									.append("\" name=\"")
									.append(monthname)
									.append("\">\n")
									.toString();
		String datenameString = datename==null?"":
								new StringBuffer()
									.append("<input type=\"hidden\" id=\"")
									.append(datename)
									.append("\" name=\"")
									.append(datename)
									.append("\">\n")
									.toString();
		// The content is written as is, unless useresource is "true"; in that case content is
		// treated as a resource key and looked up.
		String titleContentString = content==null?"":(StringUtil.equals(useresource,"true")?ResourceUtil.getResourceString(content):content);
		
		// Only the value "true" disables the drop-downs; null and every other value produce
		// dp_setDisableDropDown(false).
		String disabledropdownString = disabledropdown==null?"dp_setDisableDropDown(false)":(StringUtil.equals(disabledropdown,"true")?"dp_setDisableDropDown(true)":"dp_setDisableDropDown(false)");
		
		// Each generated function returns its configured name as a quoted script string; for
		// example, fulldatename "d1" gives function setsetFullDateName(dp){return "d1"}.
		String setsetFullDateNameString = new StringBuffer()
											.append("function setsetFullDateName(dp){return \"")
											.append(fulldatename)
											.append("\"}")
											.toString();
		String setYearNameString = new StringBuffer()
		.append("function setYearName(dp){return \"")
		.append(yearname)
		.append("\"}")
		.toString();
		String setMonthNameString = new StringBuffer()
											.append("function setMonthName(dp){return \"")
											.append(monthname)
											.append("\"}")
											.toString();
		String setDateNameString = new StringBuffer()
		.append("function setDateName(dp){return \"")
		.append(datename)
		.append("\"}")
		.toString();
		
		// JavaScript's getMonth is zero-based, hence strMonth+1 in the createDatePicker call; the
		// getYear result is passed unchanged.
		return new StringBuffer()
							.append(fulldatenameString)
							.append(yearnameString)
							.append(monthnameString)
							.append(datenameString)
							.append(titleContentString)
							.append("<script language=\"javascript\">\n")
							.append("var setNewDate = new Date();\n")
							.append("var strYear = setNewDate.getYear();\n")
							.append("var strMonth = setNewDate.getMonth();\n")
							.append("var strDate = setNewDate.getDate();\n")
							.append(disabledropdownString)
							.append("\n")
							.append("var dtMade=createDatePicker(\"")
							.append(element.getField())
							.append("\",strYear,strMonth+1,strDate,\"")
							.append(fulldatename)
							.append("\",\"")
							.append(yearname)
							.append("\",\"")
							.append(monthname)
							.append("\",\"")
							.append(datename)
							.append("\")\n")
							.append("dp_inputFilling(dtMade);\n")
							.append(setsetFullDateNameString)
							.append("\n")
							.append(setYearNameString)
							.append("\n")
							.append(setMonthNameString)
							.append("\n")
							.append(setDateNameString)
							.append("\n")
							.append("</script>\n")
							.toString();
	}

	public String getFulldatename() {
		return fulldatename;
	}

	public void setFulldatename(String fulldatename) {
		this.fulldatename = fulldatename;
	}

	public String getYearname() {
		return yearname;
	}

	public void setYearname(String yearname) {
		this.yearname = yearname;
	}

	public String getMonthname() {
		return monthname;
	}

	public void setMonthname(String monthname) {
		this.monthname = monthname;
	}

	public String getDatename() {
		return datename;
	}

	public void setDatename(String datename) {
		this.datename = datename;
	}

	/**
	 * Like isUseresource, this getter returns the raw string rather than a boolean.
	 */
	public String isDisabledropdown() {
		return disabledropdown;
	}

	public void setDisabledropdown(String disabledropdown) {
		this.disabledropdown = disabledropdown;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String isUseresource() {
		return useresource;
	}

	public void setUseresource(String useresource) {
		this.useresource = useresource;
	}

	private String fulldatename;
	private String yearname;
	private String monthname;
	private String datename;
	private String content;
	private String disabledropdown;
	private String useresource;
}
