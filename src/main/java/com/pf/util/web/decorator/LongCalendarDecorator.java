/*
 * Formats a long that encodes a date as text: 8 digits mean yyyyMMdd, and anything else is read as
 * yyyyMMddHHmmss. Subclasses call toCalendarHtmlString with their own default output pattern,
 * which applies when format is empty.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.type.TimeUtil;
import com.pf.util.web.element.HtmlElement;

/**
 * 长整型日历Decorator
 */
public class LongCalendarDecorator extends AbstractCalendarDecorator
{
	public static final String LONG_CALENDAR_FORMAT = "yyyyMMddHHmmss";
	public static final String LONG_CALENDAR_FORMAT_YYYYMMDD = "yyyyMMdd";

	/**
	 * 填充用数据
	 * 
	 * @param element
	 * @return 转换后的字符串
	 */
	public String decorate(HtmlElement element)
	{
		return toCalendarHtmlString(element, format, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 将长整型的日历整数转换成String
	 * 
	 * @param element
	 * @param calendarFormat
	 * @param defaultFormat
	 * @return 转换后的字符串
	 */
	protected String toCalendarHtmlString(HtmlElement element, String calendarFormat, String defaultFormat)
	{

		String s = "";
		Object o = element.getPureValue();

		// 如果对象不是Long型，直接返回空字符串
		if (o instanceof Long)
		{
			// 如果对象的long类型值为0L，也返回空字符串
			if (0L == ((Long) o).longValue())
			{
				return s;
			}

			String strLongCal = o.toString();
			try
			{
				// An 8-digit value always comes out as yyyy-MM-dd, whatever calendarFormat or
				// defaultFormat say.
				if (strLongCal.length() == 8)
				{
					// 是精确至天的long型日历，输出为yyyy-MM-dd格式
					if (StringUtil.empty(calendarFormat))
					{
						s = TimeUtil.toString(strLongCal, LONG_CALENDAR_FORMAT_YYYYMMDD, "yyyy-MM-dd");
					}
					else
					{
						s = TimeUtil.toString(strLongCal, LONG_CALENDAR_FORMAT_YYYYMMDD, "yyyy-MM-dd");
					}
				}
				else if (StringUtil.empty(calendarFormat))
				{
					//	精确至秒的长整型日历,未指定格式时使用defaultFormat
					s = TimeUtil.toString(strLongCal, LONG_CALENDAR_FORMAT, defaultFormat);
				}
				else
				{
					// A 14-digit value with format "yyyy/MM/dd" writes only its date part.
					s = TimeUtil.toString(strLongCal, LONG_CALENDAR_FORMAT, calendarFormat);
				}
			}
			catch (Exception e)
			{
				// If formatting with calendarFormat throws, the value is formatted again with
				// defaultFormat; a failure there propagates to the caller.
				s = TimeUtil.toString(strLongCal, LONG_CALENDAR_FORMAT, defaultFormat);
			}
		}
		return s;

	}

	/*************************************************************************************************************************************************
	 * 以下为getter/setter方法
	 ************************************************************************************************************************************************/
	public void setFormat(String format)
	{
		this.format = format;
	}

	/**
	 * Shared with subclasses, which pass it as calendarFormat; an empty value means their default
	 * applies.
	 */
	protected String format = "";

}
