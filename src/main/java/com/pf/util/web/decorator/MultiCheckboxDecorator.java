/*
 * Renders one checkbox whose value comes from another field of the element. The box is checked
 * when the element's own value, a String array of selected values, contains that value.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlElement;

/**
 * 多选框填充
 */
public class MultiCheckboxDecorator extends InputDecorator
{
	private String disabled;

	/**
	 * checkbox的value对应field名称
	 */
	private String value;

	public String decorate(HtmlElement element)
	{
		Object pureValue = element.getPureValue();
		Object valueObject = element.getPurevalueOfAnother(value);
		String valueString = (valueObject == null) ? "" : valueObject.toString();
		String checkedString = "";

		// The element's value must be a String array or null; null counts as nothing selected.
		String[] array = (String[]) pureValue;
		if (array == null)
		{
			array = new String[0];
		}

		for (int i = 0; i < array.length; i++)
		{
			String val = array[i];
			// Matching stops at the first equal entry, and the comparison is on exact text.
			if (valueString.equals(val))
			{
				checkedString = " checked ";
				break;
			}
		}
		// A disabled setting of "true" renders the box disabled.
		String disabledString = isReadonly() ? " disabled " : "";

		return new StringBuffer().append("<input type=\"checkbox\" name=\"").append(element.getField()).append("\"")
				.append(" value=\"").append(WebUtil.toHtml(valueString)).append("\"").append(checkedString).append(disabledString)
				.append(this.getStyleclassString()).append(">").toString();
	}

	public String getDisabled()
	{
		return disabled;
	}

	public boolean isReadonly()
	{
		return "true".equals(disabled);
	}

	public void setDisabled(String disabled)
	{
		this.disabled = disabled;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}
}
