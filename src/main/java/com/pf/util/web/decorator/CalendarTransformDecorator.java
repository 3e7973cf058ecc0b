/*
 * Converts the element's string value from fromformat to toformat through TimeUtil.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.TimeUtil;
import com.pf.util.web.element.HtmlElement;

public class CalendarTransformDecorator extends AbstractCalendarDecorator {

	public String decorate(HtmlElement element) {
		return this.toCalendarHtmlString(element, fromformat, toformat,false);
	}

	/**
	 * A non-String value gives "". A conversion that throws also gives "", or null when
	 * nullWhenException is set, which lets a caller try another format.
	 */
	protected String toCalendarHtmlString(HtmlElement element,String stringFromformat,String stringToformat,boolean nullWhenException){
		String s = "";
		Object o=element.getPureValue(); 
		if(o instanceof String){
			try {
				s=TimeUtil.toString((String) o, stringFromformat, stringToformat);
			} catch (Exception e) {
				if(nullWhenException)
					return null;
			} 
		}
		return s;
	}

	public void setFromformat(String fromformat) {
		this.fromformat = fromformat;
	}

	public void setToformat(String toformat) {
		this.toformat = toformat;
	}

	private String fromformat="";
	private String toformat="";
}
