/*
 * Builds a single text input whose name and value come from the element's field or from a
 * configured other field. Each optional attribute becomes its own fragment, empty when unset. The
 * fragments are appended in a fixed order after name and value. Before it is escaped, the value
 * can hide zeros and take a fixed prefix.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlElement;

/**
 * 文本框的填充
 */
public class InputTextDecorator extends InputDecorator
{
	// 文本框的长度
	private String size;

	// 最大输入字符数
	private String maxlength;

	// 只读与否
	private String readonly;

	// 禁用与否
	private String disabled;

	// 点击时调用的javascript
	private String onmouseover;

	// 为false时值为0则不显示，否则显示为0
	private String zero;

	//	 文本框内部的域
	private String field;

	// 文本框内传入的值，显示在取得的值前面。
	private String value;

	// 文本框键盘按下时，调用的javascript
	private String onkeydown;

	public String decorate(HtmlElement element)
	{
		String sizeString = (size == null) ? "" : new StringBuffer().append(" size=\"").append(size).append("\"")
				.toString();
		// Readonly is written only when the setting is exactly "true".
		String readonlyString = isReadonly() ? " readonly " : "";
		String maxlengthString = (maxlength == null) ? "" : new StringBuffer().append(" maxlength=\"").append(
				maxlength).append("\"").toString();
		String disabledString = !"true".equals(disabled) ? "" : new StringBuffer().append("disabled= \"").append(disabled)
				.append("\"").toString();
		String onmouseoverString = (onmouseover == null) ? "" : new StringBuffer().append(" onClick=\"javascript:")
				.append(onmouseover).append("\" ").toString();
		String onkeydownString = (this.onkeydown == null) ? "" : new StringBuffer().append(" onkeydown=\"javascript:")
				.append(onkeydown).append("\" ").toString();

		String htmlOnBlur = this.getHtmlOnBlur();

		// A configured field replaces the element's field both for the input name and for the
		// value read, so the two always refer to the same field.
		String inputName = (field == null) ? element.getField() : field;
		Object pureValue = null;
		if (field == null)
		{
			pureValue = element.getPureValue();
		}
		else
		{
			pureValue = element.getPurevalueOfAnother(field);
		}
		String val = (pureValue == null) ? "" : pureValue.toString();
		// With zero set to "false", a value whose text is "0" or "0.0" shows empty; other
		// spellings such as "0.00" are kept.
		if (!isZero())
		{
			if ("0".equals(val) || "0.0".equals(val))
			{
				val = "";
			}
		}

		// The prefix is added after zeros are hidden, so prefix "No." with value 0 and zero
		// "false" gives "No.".
		if (!StringUtil.empty(this.value))
		{
			val = new StringBuffer().append(this.value).append(val).toString();
		}
		// The value is escaped with WebUtil.toHtml after the prefix is joined, so the prefix is
		// escaped too; the name and the other attributes are inserted as given.
		return new StringBuffer().append("<input type=\"text\" name=\"").append(inputName).append("\"").append(
				" value=\"").append(WebUtil.toHtml(val)).append("\"").append(onkeydownString).append(sizeString).append(onmouseoverString)
				.append(maxlengthString).append(readonlyString).append(disabledString).append(this.getStyleclassString())
				.append(htmlOnBlur).append(">").toString();
	}

	public String getSize()
	{
		return size;
	}

	public void setSize(String size)
	{
		this.size = size;
	}

	public String getMaxlength()
	{
		return maxlength;
	}

	public void setMaxlength(String maxlength)
	{
		this.maxlength = maxlength;
	}

	public String getReadonly()
	{
		return readonly;
	}

	public boolean isReadonly()
	{
		return "true".equals(readonly);
	}

	public void setReadonly(String readonly)
	{
		this.readonly = readonly;
	}

	public String getDisabled()
	{
		return disabled;
	}

	public void setDisabled(String disabled)
	{
		this.disabled = disabled;
	}

	public String getOnmouseover()
	{
		return onmouseover;
	}

	public void setOnmouseover(String onmouseover)
	{
		this.onmouseover = onmouseover;
	}

	public String getZero()
	{
		return zero;
	}

	public boolean isZero()
	{
		// Any setting other than "false", including null, shows zeros.
		return !"false".equals(zero);
	}

	public void setZero(String zero)
	{
		this.zero = zero;
	}

	public String getField()
	{
		return field;
	}

	public void setField(String field)
	{
		this.field = field;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getOnkeydown()
	{
		return onkeydown;
	}

	public void setOnkeydown(String onkeydown)
	{
		this.onkeydown = onkeydown;
	}
}
