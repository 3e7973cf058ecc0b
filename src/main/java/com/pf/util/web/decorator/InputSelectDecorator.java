/*
 * Renders a select element named by the name property, or by the element's field when name is
 * null. Its body is whatever HtmlDecoratorHelper produces from the sub-decorators for the same
 * element. The attributes come from string properties, and multiple and disabled switch on only
 * for the exact string "true".
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlDecoratorHelper;
import com.pf.util.web.element.HtmlElement;

public class InputSelectDecorator extends InputDecorator {
	// methods
	public String decorate(HtmlElement element) {
		// Each optional attribute is emitted only when its property is non-null (multiple only when
		// it is "true"), and event handlers get a "javascript:" prefix.
		String sizeString = (size == null) ? "" : new StringBuffer().append(
			" size=\"").append(size).append("\" ").toString();
		String multipleString = isMultiple() ? " multiple " : "";

		String onchangeString = (onchange == null) ? "" : new StringBuffer().append(
			" onChange=\"javascript:").append(onchange).append("\" ")
			.toString();
		String onclickString = (onclick == null) ? "" : new StringBuffer().append(
			" onClick=\"javascript:").append(onclick).append("\" ").toString();
		String onkeydownString = (onkeydown == null) ? "" : new StringBuffer().append(
			" onkeydown=\"javascript:").append(onkeydown).append("\" ").toString();
		
		String onselectString = (onselect == null) ? "" : new StringBuffer()
			.append(" onSelect=\"javascript:").append(onselect)
			.append("\" ").toString();
		String disabledString = "";
		// Only the exact string "true" disables the select; the default "false" or any other text
		// leaves it enabled.
		if(disabled.equals("true")) {
			disabledString = "disabled";
		}
		// The options are not built here: HtmlDecoratorHelper.decorate runs the inherited
		// subDecorators on this same element, and its output goes between the tags.
		return new StringBuffer().append("<select name=\"").append((name == null) ? element.getField() : name)
			.append("\"").append(onkeydownString).append(multipleString).append(sizeString).append(
				onclickString).append(onchangeString).append(onselectString).append(
				getStyleclassString()).append(disabledString).append(">")
			.append(HtmlDecoratorHelper.decorate(subDecorators, element)).append(
				"</select>").toString();
	}

	// properties size
	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	// properties multiple
	public boolean isMultiple() {
		// Only the exact string "true" enables multiple; null or any other text leaves it off.
		return "true".equals(multiple);
	}

	public String getMultiple() {
		return multiple;
	}

	public void setMultiple(String multiple) {
		this.multiple = multiple;
	}

	// properties name
	public String getName() {
		return name;
	}

	/**
	 * When name stays null, decorate falls back to the element's field as the select name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	// properties onchange
	public String getOnchange() {
		return onchange;
	}

	// properties onclick
	public String getOnclick() {
		return onclick;
	}

	// properties onselect
	public String getOnselect() {
		return onselect;
	}

	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setOnselect(String onselect) {
		this.onselect = onselect;
	}
	
	//properties

	public String getDisabled() {
		return disabled;
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}
	public String getOnkeydown() {
		return onkeydown;
	}

	public void setOnkeydown(String onkeydown) {
		this.onkeydown = onkeydown;
	}

	// members
	private String multiple;

	private String size;

	private String name;

	private String onchange;

	private String onclick;
	
	private String onkeydown;

	private String onselect;
	
	/**
	 * Starts as "false", so the select is enabled until this is set to "true".
	 */
	private String disabled = "false";
}
