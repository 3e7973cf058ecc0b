/*
 * Renders a sortable list header cell in one of two forms. When onclickname is set, the label
 * becomes a single link that calls that JavaScript function with field1, field2 and field3 as
 * quoted arguments. Otherwise the label is placed in a small table next to optional up and down
 * arrow image links. Those arrows use uphref/downhref and share the onclick handler of the
 * inherited field decorator. Colour and CSS class are optional, with defaults for both.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.xmldata.XmlDataBuilder;

/**
 * 可以排序的列表头统一修饰部件<br>
 * 机能描述为：可以排序列表头解码器，作为解码器的实例使用。
 */
public class SortByDecorator extends FieldDecorator {
	/**
	 * Image name for the up arrow; the arrow is drawn only when uphref is also set.
	 */
	private String upimg = null;

	private String uphref = null;

	private String downimg = null;

	/**
	 * Link target of the down arrow; the arrow is drawn only when downimg is also set.
	 */
	private String downhref = null;

	private String fontcolor = null;

	/**
	 * Name of a JavaScript function; when set, it switches the output to the single-link form.
	 */
	private String onclickname = null;

	private String label = null;

	/**
	 * field1 to field3 become the three quoted arguments of the onclickname call.
	 */
	private String field1 = null;

	private String field2 = null;

	private String field3 = null;

	/**
	 * CSS class for the link form; "link" is used when empty.
	 */
	private String style = null;

	/**
	 * "&nbsp;" keeps the header cell from being empty when no label is passed.
	 */
	public String decorate(HtmlElement elem) {
		return decorate(elem, "&nbsp;");
	}

	/**
	 * Wraps the value in single quotes for a JavaScript call; null becomes '' so the argument
	 * count stays three.
	 */
	private String getLinkValue(HtmlElement elem, String field) {
		if (field != null) {
			return "'" + field + "'";
		}

		return "''";
	}

	/**
	 * Returns null when onclickname is empty, which tells decorate to build the arrow table
	 * instead.
	 */
	private String getLinkString(HtmlElement elem, String label) {
		String sOnclick = "";
		if (!StringUtil.empty(this.getOnclickname())) {
			StringBuffer arg = new StringBuffer();
			arg.append(this.getLinkValue(elem, this.field1)).append(",");
			arg.append(this.getLinkValue(elem, this.field2)).append(",");
			arg.append(this.getLinkValue(elem, this.field3)).append(",");

			// Removes the comma left after the third argument. For example, onclickname "sort"
			// with field1 "name" and the others null gives
			// onClick="javascript:sort('name','','');return false;".
			if (arg.length() > 0)
				arg.deleteCharAt(arg.length() - 1);

			sOnclick = new StringBuffer().append(" onClick=\"javascript:").append(this.getOnclickname()).append("(")
					.append(arg).append(");").append("return false;\"").toString();

			String styleString = StringUtil.empty(this.getStyle()) ? "link" : this.getStyle();
			// A non-empty fontcolor wraps the label in a font tag inside the link; otherwise the
			// label sits directly in the link.
			if (! StringUtil.empty(this.getFontcolor())) {
				String color = StringUtil.empty(this.getFontcolor()) ? "white" : this.getFontcolor();
				return new StringBuffer().append("<a href=#").append(sOnclick).append(" class=\"").append(styleString).append(
				"\" ><font color=\"").append(color).append("\">").append(label).append("</font></a>").toString();
			} else {
				return new StringBuffer().append("<a href=#").append(sOnclick).append(" class=\"").append(styleString).append(
				"\" >").append(label).append("</a>").toString();
			}
		} else {
			return null;
		}
	}

	/**
	 * 生成可排序的列表头，设置了onclickname时生成链接
	 */
	public String decorate(HtmlElement elem, String label) {
		// The link form takes priority; when it applies, the up/down settings are never consulted.
		String linkString = this.getLinkString(elem, label);

		if (linkString != null)
			return linkString;
		String sOnclick = "";

		// Both arrows share this handler. "return false;" follows the onclick text, after a
		// semicolon where the text has none.
		if (!StringUtil.empty(this.getOnclick()))
			sOnclick = new StringBuffer().append(" onClick=\"javascript:").append(this.getOnclickStatement()).append("return false;\"")
					.toString();

		// An arrow is emitted only when both its image and its href are non-empty. The image name
		// is resolved through XmlDataBuilder.getImgFile.
		String up = (StringUtil.empty(this.getUpimg()) || StringUtil.empty(this.getUphref())) ? "" : new StringBuffer()
				.append("<a href=\"").append(this.getUphref()).append("\" ").append(sOnclick).append("><img border=\"0\" src=\"")
				.append(XmlDataBuilder.getImgFile(this.getUpimg())).append("\"></a>").toString();

		String down = (StringUtil.empty(this.getDownimg()) || StringUtil.empty(this.getDownhref())) ? "" : new StringBuffer()
				.append("<a href=\"").append(this.getDownhref()).append("\" ").append(sOnclick).append("><img border=\"0\" src=\"")
				.append(XmlDataBuilder.getImgFile(this.getDownimg())).append("\"></a>").toString();

		// Table form defaults to black text, while the link form falls back to no colour at all.
		String color = StringUtil.empty(this.getFontcolor()) ? "black" : this.getFontcolor();
		// The label cell spans two rows beside the arrow cell. "<br>" goes between the arrows only
		// when the up arrow exists, so a lone down arrow has no blank line above it.
		return new StringBuffer().append(
				"<table border=\"0\" cellpadding=\"0\"><tr><td rowspan=\"2\" align=\"center\"><font color=\"").append(color)
				.append("\">").append(label).append("</font></td>").append("<td align=\"center\">").append(up).append(
						StringUtil.empty(up) ? "" : "<br>").append(down).append("</td>").append("</tr>").append("</table>")
				.toString();
	}

	public String getUpimg() {
		return upimg;
	}

	public void setUpimg(String upimg) {
		this.upimg = upimg;
	}

	public String getUphref() {
		return uphref;
	}

	public void setUphref(String uphref) {
		this.uphref = uphref;
	}

	public String getDownimg() {
		return downimg;
	}

	public void setDownimg(String downimg) {
		this.downimg = downimg;
	}

	public String getDownhref() {
		return downhref;
	}

	public void setDownhref(String downhref) {
		this.downhref = downhref;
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

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getField1() {
		return field1;
	}

	public void setField1(String field1) {
		this.field1 = field1;
	}

	public String getField2() {
		return field2;
	}

	public void setField2(String field2) {
		this.field2 = field2;
	}

	public String getField3() {
		return field3;
	}

	public void setField3(String field3) {
		this.field3 = field3;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}
}
