/*
 * Reformats the element's string value by trying three from/to format pairs in order and returning
 * the first result that does not throw. If all three fail, the result is empty.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;

public class CalendarMultiTransformDecorator extends CalendarTransformDecorator {
	
	public String decorate(HtmlElement element) {
		String html;
		// With nullWhenException true, null marks a failed parse and moves on to the next pair. A
		// value that is not a String gives "" from the first pair, and that "" is returned at
		// once.
		html=toCalendarHtmlString(element, fromformat1, toformat1,true);
		if(html!=null) return html;
		html=toCalendarHtmlString(element, fromformat2, toformat2,true);
		if(html!=null) return html;
		html=toCalendarHtmlString(element, fromformat3, toformat3,true);
		if(html!=null) return html;
		return "";
	}

	public void setFromformat1(String fromformat1) {
		this.fromformat1 = fromformat1;
	}

	public void setToformat1(String toformat1) {
		this.toformat1 = toformat1;
	}

	public void setFromformat2(String fromformat2) {
		this.fromformat2 = fromformat2;
	}

	public void setToformat2(String toformat2) {
		this.toformat2 = toformat2;
	}

	public void setFromformat3(String fromformat3) {
		this.fromformat3 = fromformat3;
	}

	public void setToformat3(String toformat3) {
		this.toformat3 = toformat3;
	}

	private String fromformat1="";
	private String toformat1="";
	
	private String fromformat2="";
	private String toformat2="";
	
	private String fromformat3="";
	private String toformat3="";
}
