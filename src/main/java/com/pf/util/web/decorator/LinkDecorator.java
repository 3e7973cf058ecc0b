/*
 * Renders an anchor whose text is the configured name, the output of sub-decorators, or the
 * element's escaped value. Its href is the configured link followed by the escaped value of the
 * element or of another field. A configured onclick adds a handler that stops the browser from
 * navigating.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlDecoratorHelper;
import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.xmldata.XmlDataBuilder;

/**
 * 显示连接表格的自定义填充
 */

public class LinkDecorator extends FieldDecorator
{
	// 超链接显示的名称
	private String name = null;

	// 超链接后的链接
	private String link = null;

	// 超链接后被链接的值对应的字段信息，默认使用数据的值
	private String field = null;

	/**
	 * 生成超链接，有子填充时以子填充的结果作为链接名称
	 * 
	 * @param element -
	 *            HtmlElement对象
	 * @return 填充后的html代码
	 */
	public String decorate(HtmlElement element)
	{
		// Sub-decorator output becomes the link text as it is, with no escaping here.
		if (null != subDecorators)
		{
			return this.getLinkString(element, HtmlDecoratorHelper.decorate(subDecorators, element));
		}
		// A non-empty name is used raw; otherwise the element's value is escaped.
		return this.getLinkString(element, StringUtil.empty(this.name) ? WebUtil.toHtml(this.getLinkName(element)) : this.name);
	}

	/**
	 * 对String进行的填充处理
	 */
	public String decorate(HtmlElement element, String decorated)
	{
		// This decorator wraps already-decorated text only when neither a name nor sub-decorators
		// are set; a name set to the empty string counts as set. "decorated" is taken as finished
		// HTML and not escaped, and an empty one falls back to the escaped element value.
		if (null == this.name && this.subDecorators == null)
		{
			return this.getLinkString(element, StringUtil.empty(decorated) ? WebUtil.toHtml(this.getLinkName(element)) : decorated);
		}
		else
		{
			return super.decorate(element, decorated);
		}
	}

	/*************************************************************************
	 * 获得链接的名字
	 * @param element -
	 *            对象包装元素
	 * @return 链接名字
	 ************************************************************************/
	private String getLinkName(HtmlElement element)
	{
		return (element.getPureValue() == null) ? "" : element.getPureValue().toString();
	}

	/*************************************************************************
	 * 获得链接href
	 * @return 该链接的href
	 ************************************************************************/
	private String getLinkHref()
	{
		if (null == link)
		{
			return "";
		}
		else
		{
			// The link is resolved through XmlDataBuilder.getImgFile before use; with no link, the
			// href holds only the link value.
			return XmlDataBuilder.getImgFile(link);
		}
	}

	/*************************************************************************
	 * 获得转换过的字符串
	 * @param element -
	 *            HtmlElement对象
	 * @param linkName -
	 *            链接的名称
	 * @return 返回值
	 ************************************************************************/
	private String getLinkString(HtmlElement element, String linkName)
	{
		String sOnclick = "";
		if (!StringUtil.empty(this.getOnclick()))
		{
			// "return false;" after the statement keeps the browser from following the href.
			sOnclick = new StringBuffer().append(" onClick=\"javascript:").append(this.getOnclickStatement()).append(
					"return false;\"").toString();
		}
		return new StringBuffer().append("<a href=\"")
				.append(this.getLinkHref())
				.append(WebUtil.toHtml(getLinkValue(element)))
				.append("\"")
				.append(sOnclick)
				.append(" >")
				.append(linkName)
				.append("</a>")
				.toString();
	}

	/**
	 * 获得链接的值
	 * 
	 * @param element
	 * @return 链接的值
	 */
	private String getLinkValue(HtmlElement element)
	{
		// An empty field falls back to the element's own value, so with no name set the href ends
		// with the same text the link shows.
		if (StringUtil.empty(field))
		{
			return getLinkName(element);
		}
		else
		{
			Object o = element.getPurevalueOfAnother(field);
			return o == null ? "" : o.toString();
		}
	}

	/*************************************************************************************************************************************************
	 * 以下为getter/setter方法
	 ************************************************************************************************************************************************/
	public String getLink()
	{
		return link;
	}

	public void setLink(String link)
	{
		this.link = link;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getField()
	{
		return field;
	}

	public void setField(String field)
	{
		this.field = field;
	}
}
