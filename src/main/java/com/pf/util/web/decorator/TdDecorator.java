/*
 * Produces a single td cell for an element. When subDecorators is non-null, the cell's content
 * comes from running them on the element. In the two-argument form, the given text is then emitted
 * before that cell, not inside it. When subDecorators is null, the text becomes the cell content,
 * and the one-argument form supplies "&nbsp;". getTdElement assembles the tag, adding id, bgcolor,
 * align, valign, width, colspan and the style class only when each is non-empty.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.element.HtmlDecoratorHelper;
import com.pf.util.web.element.HtmlElement;

public class TdDecorator extends ObjectHtmlDecorator {
    
    public String decorate(HtmlElement elem) {
        // Only null is tested here, so a non-null but empty sub-decorator collection still takes
        // this branch, and its result is padded to "&nbsp;" by getTdElement.
        if (null != subDecorators) {
            return getTdElement(HtmlDecoratorHelper.decorate(subDecorators,
                    elem));
        }
        else {
            return decorate(elem, "&nbsp;");
        }
    }

    public String decorate(HtmlElement elem, String text) {
        if (null != subDecorators) {
            // The caller's text is concatenated ahead of the cell, so the result is `text<td
            // ...>subresult</td>`.
            return text
                    + getTdElement(HtmlDecoratorHelper.decorate(subDecorators,
                            elem));
        }
        else {
            return getTdElement(text);
        }
    }

    private String getTdElement(String text) {
        // Empty or null content becomes "&nbsp;", so a cell is never empty.
        text = StringUtil.empty(text) ? "&nbsp;" : text;
        String idStr = StringUtil.empty(getId()) ? "" : " id=\"" + getId()
                + "\"";
        String alignStr = StringUtil.empty(getAlign()) ? "" : " align=\""
                + getAlign() + "\"";

        String valignStr = StringUtil.empty(getValign()) ? "" : " valign=\""
                + getValign() + "\"";

        String widthStr = StringUtil.empty(getWidth()) ? "" : " width=\""
                + getWidth() + "\"";

        String colspanStr = StringUtil.empty(getColspan()) ? "" : " colspan=\""
                + getColspan() + "\"";
        
        String bgcolorStr = StringUtil.empty(getBgcolor()) ? ""
                : " bgcolor=\"" + getBgcolor() + "\"";

        String styleClassString = getStyleclassString();
        
        // A space always comes before ">", even with no attributes. For example, align "left" and
        // text "x" give `<td align="left" >x</td>`.
        return "<td" + idStr + bgcolorStr + alignStr + valignStr + widthStr + colspanStr + styleClassString
                +" >" + text + "</td>";
    }


    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getValign() {
        return valign;
    }

    public void setValign(String valign) {
        this.valign = valign;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getColspan() {
        return colspan;
    }

    public void setColspan(String colspan) {
        this.colspan = colspan;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    /**
     * Each of these defaults to "", which leaves the attribute out.
     */
    private String align = "";

    private String valign = "";

    private String width = "";

    private String colspan = "";
    
    private String bgcolor = "";

}
