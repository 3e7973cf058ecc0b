/*
 * Builds one option tag whose label and value come from resources and the element's bound object.
 * It is marked selected when the string of its value equals the string of the element's current
 * value.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.ObjectUtil;
import com.pf.util.type.StringUtil;
import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.resource.WebResource;
import com.pf.util.web.resource.WebResourceFactory;

public class InputOptionDecorator extends InputDecorator {
	public String decorate(HtmlElement element) {
		String field = getField();
		if (StringUtil.empty(field))
			field = element.getField();

		Object valueObject = null;
		String labelString = "";

		WebResource res = WebResourceFactory.instance();
		// With no labelClass, an explicit label key is looked up directly. Failing that, the field
		// resource is keyed on the bound object, the field and that object's property named by
		// value. With labelClass set, value is resolved through getConstantProperty on that class,
		// and the result feeds getClassResource.
		if (StringUtil.empty(labelClass)) {
			if (StringUtil.empty(label)) {
				labelString = res.getFieldResource(element.getObject(), field,
						ObjectUtil.getPublicPropertyEx(element.getObject(), this.value));
			}
			else {
				labelString = res.getFieldResource(label);
			}

		}
		else {
			valueObject = ObjectUtil.getConstantProperty(labelClass, this.value);
			labelString = res.getClassResource(labelClass, field, valueObject);
		}

		Object value;
		// When direct is "true", the raw value property becomes the option value. Otherwise the
		// constant resolved from labelClass wins, and without one the value is read as a property
		// of the bound object.
		if (isDirect()) {
			value = this.value;
		}
		else {
			value = valueObject == null ? ObjectUtil.getPublicPropertyEx(element.getObject(), this.value) : valueObject;
		}
		
		Object cmpValue = element.getPureValue();
		// A null element value compares as "", so an option whose value string is empty is then
		// selected.
		if(cmpValue == null ) {
			cmpValue = "";
		}
		String selectedString = (value != null && (value.toString()).equals(cmpValue.toString())) ? " selected " : "";

		StringBuffer option = new StringBuffer();

		option.append("<option value=\"").append((value == null) ? "" : WebUtil.toHtml(value.toString())).append("\"")
				.append(selectedString).append(">").append(labelString).append("</option>");

		return option.toString();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabelClass() {
		return labelClass;
	}

	public void setLabelClass(String labelClass) {
		this.labelClass = labelClass;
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
		return "true".equals(this.direct);
	}

	public void setDirect(String direct) {
		this.direct = direct;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	private String label;

	private String labelClass;

	private String value = "";

	private String direct;

	private String field;
}
