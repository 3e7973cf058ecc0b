/*
 * Renders a checkbox named after the element's field. When a value is configured, it is either
 * used literally (when direct is "true") or read as a property of the element's object. The box is
 * checked when the text of that value equals the element's own value; without a configured value,
 * the element's value itself becomes the box value.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.ObjectUtil;
import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlElement;

/**
 * 输出复选框的解释器
 */
public class InputCheckboxDecorator extends InputDecorator {

	public String decorate(HtmlElement element) {
		String valueString = "";
		String checkedString = "";
		if(null!=value){
			// For example, with value "id" and direct unset, the object's id property is read; if
			// it is 7 and the element's value is 7, the box is checked.
			Object valueObject = isDirect()?value:ObjectUtil.getPublicPropertyEx(element.getObject(), value);
			valueString = null==valueObject?"":valueObject.toString();
			// The comparison uses the raw strings, before HTML escaping.
			if(null!=element.getPureValue() && valueString.equals(element.getPureValue().toString())){
				checkedString = " checked ";
			}
			valueString = WebUtil.toHtml(valueString);
		}else {
			// Without a configured value the box is never checked.
			valueString = null==element.getPureValue()?"":WebUtil.toHtml(element.getPureValue().toString());
		}
		// Only "true" disables the box, as isReadonly reads it.
		String disabledString = isReadonly()?" disabled ":"";
		return new StringBuffer()
			.append("<input type=\"checkbox\" name=\"")
			.append(element.getField())
			.append("\" value=\"")
			.append(valueString).append("\"")
			.append(checkedString)
			.append(disabledString)
			.append(getStyleclassString())
			.append(">")
			.toString();
	}
	public String getDisabled() {
		return disabled;
	}
	public boolean isReadonly() {
		return "true".equals(disabled);
	}
	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getDirect() {
		return direct;
	}
	public boolean isDirect() {
		return "true".equals(direct);
	}
	public void setDirect(String direct) {
		this.direct = direct;
	}
	private String disabled;
	private String value;
	private String direct;
}
