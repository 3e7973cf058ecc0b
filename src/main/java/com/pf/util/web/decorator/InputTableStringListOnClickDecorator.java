/*
 * Extends the string-list table so that each cell's text becomes an anchor. When onclickname is
 * set, the anchor calls that JavaScript function with the values of up to three other fields. The
 * inherited label hook escapes the text first, then this class wraps it. The arguments are read
 * from the element, not from the item, so every row gets the same ones.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.element.HtmlElement;

import java.util.Collection;

/**
 * 显示带超链接表格的自定义填充
 * 点击超链接时调用onclickname指定名称的函数，函数的参数为field1,field2,field3三个field对应的值，
 * 如果field对应的值为null，则该位参数为''
 */

public class InputTableStringListOnClickDecorator extends InputTableStringListDecorator
{
	// onclick的函数名称
	private String onclickname = null;

	// 超链接替换的文字
	private String label = null;

	// 作为onclick函数参数的几个域名，取不到值时参数为''
	private String field1 = null;

	private String field2 = null;

	private String field3 = null;

	protected StringBuffer getLinkLabelHtml(HtmlElement element, StringBuffer labelString, int i, Collection commonCol)
	{
		// The text is escaped through the inherited hook before wrapping, so item text is never
		// inserted raw into the anchor.
		return getLinkLabelHtml(element, super.getLinkLabelHtml(element, labelString, i, commonCol), i);
	}

	protected StringBuffer getLinkLabelHtml(HtmlElement element, StringBuffer labelString, int i)
	{
		StringBuffer sb = new StringBuffer("<a href=# ");
		// Without a function name, the link is a bare anchor to #.
		if (!StringUtil.empty(this.getOnclickname()))
		{
			StringBuffer arg = new StringBuffer();
			arg.append(getLinkValue(element, this.field1)).append(",");
			arg.append(getLinkValue(element, this.field2)).append(",");
			arg.append(getLinkValue(element, this.field3)).append(",");

			// 去掉末尾的逗号
			if (arg.length() > 0)
			{
				arg.deleteCharAt(arg.length() - 1);
			}

			// "return false;" keeps the browser from following href=#.
			sb.append(" onClick=\"javascript:").append(this.getOnclickname()).append("(").append(arg).append(");")
					.append("return false;\"");

		}
		sb.append(" >").append(labelString).append("</a>");
		return sb;
	}

	private String getLinkValue(HtmlElement element, String field)
	{
		Object o = element.getPurevalueOfAnother(field);
		if (null != o)
		{
			// Strings are quoted and escaped for JavaScript; other values are written bare, and
			// null becomes ''.
			if (o instanceof String)
			{
				return new StringBuffer().append("'").append(OnClickDecorator.escapeJavaScript(o.toString())).append("'").toString();
			}
			else
			{
				return o.toString();
			}
		}
		else
		{
			return "''";
		}
	}

	/*************************************************************************************************************************************************
	 * 以下为getter/setter方法
	 ************************************************************************************************************************************************/
	public String getOnclickname()
	{
		return onclickname;
	}

	public void setOnclickname(String onclickname)
	{
		this.onclickname = onclickname;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getField1()
	{
		return field1;
	}

	public void setField1(String field1)
	{
		this.field1 = field1;
	}

	public String getField2()
	{
		return field2;
	}

	public void setField2(String field2)
	{
		this.field2 = field2;
	}

	public String getField3()
	{
		return field3;
	}

	public void setField3(String field3)
	{
		this.field3 = field3;
	}
}
