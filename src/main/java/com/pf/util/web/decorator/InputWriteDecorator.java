/*
 * Writes an element's value as text, formatting Calendar values and, when enabled, long values
 * that encode a date. Plain values are escaped as HTML unless tohtml is set to something other
 * than "true". A null value gives an empty string.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.type.TimeUtil;
import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlElement;

import java.util.Calendar;

/**
 * 输出对象的内容，field可以可不用
 */
public class InputWriteDecorator extends InputDecorator
{
	// 日历格式,在字段为日历类型时使用
	private String format = "";

	// 是否要转换成html代码
	private String tohtml = "true";

	// 是否是long型日历
	private String longcalendar = "false";

	/**
	 * 为false时值为0则不显示，否则显示为0
	 */
	private String zero;

	public String decorate(HtmlElement element)
	{
		Object value = element.getPureValue();
		String info;

		if (null == value)
		{
			return "";
		}

		// 对单纯数字的0进行处理
		if (!this.isZero() && "0".equals(String.valueOf(value)))
		{
			value = "";
		}

		if (value instanceof Calendar)
		{
			info = TimeUtil.toString((Calendar) value, format);
		}
		else if (value instanceof Long)
		{
			// With longcalendar "true", a 14-digit long is read as yyyyMMddHHmmss and an 8-digit
			// long as yyyyMMdd, and both are written in format; any other length is written as a
			// plain number.
			if (this.isLongcalendar() && String.valueOf(value).length() == 14)
			{
				info = TimeUtil.toString(value.toString(), "yyyyMMddHHmmss", format);
			}
			else if (this.isLongcalendar() && String.valueOf(value).length() == 8)
			{
				info = TimeUtil.toString(value.toString(), "yyyyMMdd", format);
			}
			else
			{
				info = this.toValue(value);
			}
		}
		else
		{
			info = this.toValue(value);
		}
		return info;
	}

	private String toValue(Object value)
	{
		String info;
		if (this.isTohtml())
		{
			info = WebUtil.toHtml(value.toString());
		}
		else
		{
			info = value.toString();
		}
		return info;
	}

	public String getFormat()
	{
		return format;
	}

	public void setFormat(String format)
	{
		this.format = format;
	}

	public boolean isTohtml()
	{
		return "true".equals(tohtml);
	}

	public String getTohtml()
	{
		return tohtml;
	}

	public void setTohtml(String tohtml)
	{
		this.tohtml = tohtml;
	}

	public String getLongcalendar()
	{
		return longcalendar;
	}

	public void setLongcalendar(String longcalendar)
	{
		this.longcalendar = longcalendar;
	}

	public boolean isLongcalendar()
	{
		if (StringUtil.empty(this.longcalendar))
		{
			return false;
		}
		else
		{
			return "true".equals(this.longcalendar);
		}
	}

	public boolean isZero()
	{
		return !"false".equals(zero);
	}

	public void setZero(String zero)
	{
		this.zero = zero;
	}

	public String getZero()
	{
		return zero;
	}
}
