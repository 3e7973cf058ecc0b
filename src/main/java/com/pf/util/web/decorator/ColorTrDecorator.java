/*
 * Wraps already rendered row content in a tr element whose bgcolor depends on the row's position.
 * The row whose index equals the view's last index gets a third color; other rows alternate
 * between two colors by even or odd index. Output of sub-decorators is placed before the opening
 * tr. All three colors default to white and are set through the bean setters.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlDecoratorHelper;
import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.element.HtmlTr;

public class ColorTrDecorator extends ObjectHtmlDecorator {

	/**
	 * Returns an empty string, so this decorator only has an effect through the two-argument form.
	 */
	public String decorate(HtmlElement element) {
		return "";
	}

	public String decorate(HtmlElement element, String decorated) {
		String color = null;
		if (element instanceof HtmlTr) {
			HtmlTr tr = (HtmlTr) element;
			// The last-index test runs first, so the final row uses color3 even when its index is
			// even; for example, index 4 with last index 4 gives color3, while index 4 with last
			// index 7 gives color1.
			if(tr.getViewInfo() != null && tr.getCurIndex() == tr.getViewInfo().getLastIndex()) {
				color = color3;
			} else if (tr.getCurIndex() % 2 == 0) {
				color = color1;
			}else{
				color = color2;
			}
		}else{
			// Elements that are not rows get a white row.
			color = "white";
		}
		
		return new StringBuffer()
					.append(HtmlDecoratorHelper.decorate(subDecorators, element))
					.append("<tr bgcolor=\"").append(color).append("\">")
					.append(decorated)
					.append("</tr>")
					.toString();
	}
	
	public String getColor1() {
		return color1;
	}
	public void setColor1(String color1) {
		this.color1 = color1;
	}
	public String getColor2() {
		return color2;
	}
	public void setColor2(String color2) {
		this.color2 = color2;
	}
	public String getColor3() {
		return color3;
	}
	public void setColor3(String color3) {
		this.color3 = color3;
	}
    public String getIscovertd() {
        return iscovertd;
    }
    public void setIscovertd(String iscovertd) {
        // The value is stored as a normalized "true" or "false" so isCoverTd can parse it; any
        // value other than a case-insensitive "true", including null, becomes "false".
        if("true".equalsIgnoreCase(iscovertd))
            this.iscovertd = "true";
        else
            this.iscovertd = "false";
    }
    public boolean isCoverTd() {
        return  Boolean.valueOf(this.iscovertd).booleanValue();
    }
	
	
	private String color1 = "white";
	private String color2 = "white";
	private String color3 = "white";
	private String iscovertd = "false";
}
