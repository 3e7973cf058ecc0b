/*
 * Renders a collection property of the element's bound object as a one-column HTML table, one row
 * per item. decorate picks the property, then handles each index in turn. It asks getLinkValueHtml
 * for the item's text and getLinkLabelHtml for the row's HTML. It then wraps up to three
 * configured tokens in colored font tags. Subclasses change how an item becomes text, or how the
 * label is wrapped, by overriding those two hooks.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.ObjectUtil;
import com.pf.util.type.StringUtil;
import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlElement;

import java.util.Collection;

/**
 * 显示带超链接表格的自定义填充
 */

public class InputTableObjectCollectionDecorator extends InputDecorator
{
	// 第一次要标记字符串
	private String token1 = "";

	// 第一次要标记颜色
	private String color1 = "";

	// 第二次要标记字符串
	private String token2 = "";

	// 第二次要标记颜色
	private String color2 = "";

	// 第三次要标记字符串
	private String token3 = "";

	// 第三次要标记颜色
	private String color3 = "";

	// 输入框绑定的field
	private String field = "";

	/**
	 * Name of the property read from each collection item by getLinkValueHtml; by default
	 * ObjectUtil.getProperty is asked for "toString".
	 */
	private String elemMethod = "toString";

	public String decorate(HtmlElement element)
	{
		String field = this.getField();
		// An empty configured field falls back to the element's own field, so the decorator works
		// without setting one.
		if (StringUtil.empty(field))
		{
			field = element.getField();
		}

		Collection stringList = (Collection) ObjectUtil.getProperty(element.getObject(), field);
		StringBuffer html = new StringBuffer("<table>");

		// A null collection still yields "<table></table>".
		if (null != stringList)
		{
			for (int i = 0; i < stringList.size(); i++)
			{
				// The text comes first, then the label hook escapes and wraps it, so the tokens
				// are matched against that escaped HTML and not against the raw item text.
				StringBuffer labelString = getLinkValueHtml(stringList, i);
				StringBuffer htmlString = getLinkLabelHtml(element, labelString, i, stringList);
				// 进行三次字符串替换
				this.transformColorToken(htmlString, this.token1, this.color1);
				// 数据颜色如果需要标记0-15的话，就会发现重复标记了
				this.transformColorToken(htmlString, this.token2, this.color2);
				this.transformColorToken(htmlString, this.token3, this.color3);
				html.append("<tr><td>").append(htmlString).append("</td></tr>");
			}
		}
		html.append("</table>");
		return html.toString();
	}

	protected StringBuffer getLinkValueHtml(Collection objectList, int i)
	{
		StringBuffer sb = new StringBuffer();
		// A null item or a null property value leaves the row's cell empty instead of failing.
		Object obj = ObjectUtil.getCollectionIndexObject(objectList, i);
		if (obj != null)
		{
			Object value = ObjectUtil.getProperty(obj, this.elemMethod);
			if (value != null)
			{
				sb.append(value.toString());
			}
		}
		return sb;
	}

	/**
	 * 取得超链接label的html代码
	 * 
	 * @param element -
	 *            HtmlElement对象
	 * @param labelString -
	 *            超链接的直接显示的html代码
	 * @param i -
	 *            当前集合的索引数字
	 * @param commonCol -
	 *            当前集合对象
	 * @return html代码
	 */
	protected StringBuffer getLinkLabelHtml(HtmlElement element, StringBuffer labelString, int i, Collection commonCol)
	{

		// The base label is just the item text escaped with WebUtil.toHtml; subclasses wrap this
		// result in further markup.
		return WebUtil.toHtml(labelString);
	}

	private void transformColorToken(StringBuffer htmlString, String token, String color)
	{
		// A pass needs both a token and a color; if either is empty, this pass is skipped.
		if (StringUtil.empty(token) || StringUtil.empty(color))
		{
			return;
		}
		// Every occurrence of the token is replaced by the same text inside a font tag, e.g. token
		// "A" with color "red" becomes <font color=red>A</font>.
		String colorToken = new StringBuffer().append("<font color=").append(WebUtil.toHtml(color)).append(">").append(
				WebUtil.toHtml(token)).append("</font>").toString();
		StringUtil.replace(htmlString, token, colorToken);
	}

	/*************************************************************************
	 * 以下为getter/setter方法
	 ************************************************************************/
	public String getToken1()
	{
		return token1;
	}

	public void setToken1(String token1)
	{
		this.token1 = token1;
	}

	public String getColor1()
	{
		return color1;
	}

	public void setColor1(String color1)
	{
		this.color1 = color1;
	}

	public String getToken2()
	{
		return token2;
	}

	public void setToken2(String token2)
	{
		this.token2 = token2;
	}

	public String getColor2()
	{
		return color2;
	}

	public void setColor2(String color2)
	{
		this.color2 = color2;
	}

	public String getToken3()
	{
		return token3;
	}

	public void setToken3(String token3)
	{
		this.token3 = token3;
	}

	public String getColor3()
	{
		return color3;
	}

	public void setColor3(String color3)
	{
		this.color3 = color3;
	}

	public String getField()
	{
		return field;
	}

	public void setField(String field)
	{
		this.field = field;
	}

	public String getElemMethod()
	{
		return elemMethod;
	}

	public void setElemMethod(String elemMethod)
	{
		this.elemMethod = elemMethod;
	}
}
