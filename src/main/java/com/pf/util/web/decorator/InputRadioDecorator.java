package com.pf.util.web.decorator;

import com.pf.util.type.ObjectUtil;
import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlElement;

public class InputRadioDecorator extends InputDecorator {
	// method
	public String decorate(HtmlElement element) {
		String valueString = "";
		String checkedString = "";
		// With value set, this radio stands for that single choice. It is checked only when its
		// string equals the element's current value string; it is escaped with toHtml after.
		if (null != value) {
			// When direct is "true", value is used literally. Otherwise it names a property read
			// from the element's object.
			Object valueObject = isDirect() ? value : ObjectUtil
				.getPublicPropertyEx(element.getObject(), value);

			valueString = (valueObject == null) ? "" : valueObject.toString();
			if (element.getPureValue() != null && valueString.equals(element.getPureValue().toString()))
				checkedString = " checked ";
			valueString = WebUtil.toHtml(valueString);
		}
		else {
			// Without value, the radio carries the element's current value and is never checked.
			valueString = (element.getPureValue() == null) ? "" : WebUtil
				.toHtml(element.getPureValue().toString());
		}
		String disabledString = isReadonly() ? " disabled " : "";

		return new StringBuffer().append("<input type=\"radio\" name=\"")
			.append(element.getField()).append("\" value=\"").append(valueString)
			.append("\"").append(checkedString).append(disabledString)
			.append(getStyleclassString()).append(">").toString();
	}

	// property disabled
	public String getDisabled() {
		return disabled;
	}

	public boolean isReadonly() {
		return "true".equals(this.disabled);
	}

	public void setDisabled(String disabled) {
		this.disabled = disabled;
	}

	// property value
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	// property direct
	public String getDirect() {
		return direct;
	}

	public boolean isDirect() {
		return "true".equals(this.direct);
	}

	public void setDirect(String direct) {
		this.direct = direct;
	}

	// members
	private String disabled;

	private String value;

	private String direct;
}
