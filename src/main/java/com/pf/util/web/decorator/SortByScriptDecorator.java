/*
 * Renders a sortable list header: a label beside up and down arrow images. Each arrow calls the
 * same JavaScript function (onclickname) with its own argument, uparg or downarg. An arrow appears
 * only when both its image and onclickname are set, so without onclickname only the coloured label
 * is produced.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.xmldata.XmlDataBuilder;

/**
 * 可以排序的列表头统一修饰部件<br>
 * 机能描述为：可以排序列表头解码器，作为解码器的实例使用。
 */
public class SortByScriptDecorator extends ObjectHtmlDecorator {
	private String upimg = null;

	/**
	 * Argument passed to onclickname by the up arrow, for example a sort key for ascending order.
	 */
	private String uparg = null;

	private String downimg = null;

	private String downarg = null;

	private String fontcolor = null;

	private String onclickname = null;


	/**
	 * "&nbsp;" keeps the header cell from being empty when no label is passed.
	 */
	public String decorate(HtmlElement elem) {
		return decorate(elem, "&nbsp;");
	}

	/**
	 * 生成带升序、降序脚本链接的列表头
	 */
	public String decorate(HtmlElement elem, String label) {
		// For example, onclickname "order" and uparg "name" give
		// onClick="javascript:order('name');return false;". A null uparg is written as the text
		// 'null'.
		String sUpOnclick = "";
		if (!StringUtil.empty(this.getOnclickname())) {
			sUpOnclick = new StringBuffer().append(" onClick=\"javascript:").append(this.getOnclickname())
					.append("('").append(this.getUparg()).append("');return false;\"").toString();
		}

		String sDownOnclick = "";
		if (!StringUtil.empty(this.getOnclickname())) {
			sDownOnclick = new StringBuffer().append(" onClick=\"javascript:").append(this.getOnclickname())
					.append("('").append(this.getDownarg()).append("');return false;\"").toString();
		}

		// The arrow needs both its image and a handler; an empty handler means onclickname is
		// empty.
		String up = (StringUtil.empty(this.getUpimg()) || StringUtil.empty(sUpOnclick)) ? "" : new StringBuffer()
				.append("<a href=\"#\" ").append(sUpOnclick).append("><img border=\"0\" src=\"").append(
						XmlDataBuilder.getImgFile(this.getUpimg())).append("\"></a>").toString();

		// The down link starts with a space and has href="#"; "return false;" in the handler keeps
		// the browser from following "#".
		String down = (StringUtil.empty(this.getDownimg()) || StringUtil.empty(sDownOnclick)) ? "" : new StringBuffer()
				.append(" <a href=\"#\"").append(sDownOnclick).append("><img border=\"0\" src=\"").append(
						XmlDataBuilder.getImgFile(this.getDownimg())).append("\"></a>").toString();

		// Defaults to black text when no fontcolor is configured.
		String color = StringUtil.empty(this.getFontcolor()) ? "black" : this.getFontcolor();
		// "<br>" separates the arrows only when the up arrow exists, so a lone down arrow is not
		// pushed down.
		return new StringBuffer().append(
				"<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr><td rowspan=\"2\" align=\"center\"><font color=\"")
				.append(color).append("\">").append(label).append("</font></td>").append("<td align=\"center\">").append(
						up).append(StringUtil.empty(up) ? "" : "<br>").append(down).append("</td>").append("</tr></table>")
				.toString();
	}

	public String getUpimg() {
		return upimg;
	}

	public void setUpimg(String upimg) {
		this.upimg = upimg;
	}

	public String getUparg() {
		return uparg;
	}

	public void setUparg(String uparg) {
		this.uparg = uparg;
	}

	public String getDownimg() {
		return downimg;
	}

	public void setDownimg(String downimg) {
		this.downimg = downimg;
	}

	public String getDownarg() {
		return downarg;
	}

	public void setDownarg(String downarg) {
		this.downarg = downarg;
	}

	public String getFontcolor() {
		return fontcolor;
	}

	public void setFontcolor(String fontcolor) {
		this.fontcolor = fontcolor;
	}

	public String getOnclickname() {
		return onclickname;
	}

	public void setOnclickname(String onclickname) {
		this.onclickname = onclickname;
	}
}
