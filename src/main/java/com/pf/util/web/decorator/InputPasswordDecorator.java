/*
 * Renders a password input named after the element's field, with a value attribute that is always
 * empty, so the element's value is never written out. The size, maxlength and onkeydown attributes
 * are emitted only when their properties are non-null.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;

public class InputPasswordDecorator extends InputDecorator {
	public String decorate(HtmlElement element) {
		String sizeString = (size == null) ? "" : new StringBuffer().append(" size=\"").append(size).append("\"")
			.toString();

		String maxlengthString = (maxlength == null) ? "" : new StringBuffer().append(" maxlength=\"")
			.append(maxlength).append("\"").toString();
		
		// The handler gets a "javascript:" prefix and a trailing space. The output order is size,
		// onkeydown, maxlength, then the style class string.
		String onkeydownString = (onkeydown == null) ? "" : new StringBuffer().append(" onkeydown=\"javascript:")
			.append(onkeydown).append("\" ").toString();

		return new StringBuffer().append("<input type=\"password\" name=\"").append(element.getField()).append(
			"\" value=\"\"").append(sizeString).append(onkeydownString).append(maxlengthString).append(getStyleclassString())
			.append(">").toString();
	}

	// properties
	private String size;

	private String maxlength;

	private String onkeydown;
	
	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getMaxlength() {
		return maxlength;
	}

	public void setMaxlength(String maxlength) {
		this.maxlength = maxlength;
	}

	public String getOnkeydown() {
		return onkeydown;
	}

	public void setOnkeydown(String onkeydown) {
		this.onkeydown = onkeydown;
	}

}
