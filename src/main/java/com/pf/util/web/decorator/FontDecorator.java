/*
 * Wraps content in a font tag with a color that defaults to black and an optional size attribute.
 * When strong is exactly "true", a strong tag is added around the font tag. The one-argument form
 * HTML-escapes the element's own value and passes it to the two-argument form.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlElement;

public class FontDecorator extends ObjectHtmlDecorator {

	public String decorate(HtmlElement element) {
		// The element's value must not be null here, because toString is called on it.
		return decorate(element, WebUtil.toHtml(element.getPureValue().toString()));
	}
	
	public String decorate(HtmlElement element, String decorated) {
		String color = StringUtil.empty(getFontcolor()) ? "black" : getFontcolor();
		// An empty size adds no attribute, which leaves only a trailing space before the closing
		// bracket.
		String size = StringUtil.empty(getFontsize()) ? "" : "size=\""+getFontsize()+"\"";
		boolean isStrong = "true".equals(getStrong());
		return new StringBuffer()
					.append(isStrong ? "<strong>" : "")
					.append("<font color=\"").append(color)
					.append("\" ").append(size)
					.append(">")
					.append(decorated)
					.append("</font>")
					.append(isStrong ? "</strong>" : "")
					.toString();
	}

	public String getFontcolor () {
		return fontcolor;
	}

	public void setFontcolor(String fontcolor) {
		this.fontcolor = fontcolor;
	}
    public String getStrong() {
        return strong;
    }
    public void setStrong(String strong) {
        this.strong = strong;
    }
    public String getFontsize() {
        return fontsize;
    }
    public void setFontsize(String fontsize) {
        this.fontsize = fontsize;
    }
	
	
	private String fontcolor = null;
	private String strong = null;
	private String fontsize = null;
}
