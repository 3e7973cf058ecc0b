/*
 * Builds an HTML table tag around text supplied by the caller. It can add width, background,
 * bgcolor, border, cellpadding and cellspacing attributes, and writes each one only when its
 * property is not empty by StringUtil.empty. Every property defaults to "". The output of the
 * sub-decorators, run against the element, is placed before the table rather than inside it. The
 * one-argument decorate returns "", so only the two-argument form produces a table.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.element.HtmlDecoratorHelper;
import com.pf.util.web.element.HtmlElement;

public class TableDecorator extends ObjectHtmlDecorator {
    /**
     * Without wrapped text there is nothing to enclose, so this form yields "" and does not run
     * the sub-decorators.
     */
    public String decorate(HtmlElement elem) {
        return "";
    }

    public String decorate(HtmlElement elem, String text) {
        // Each attribute string is either "" or a leading space plus name="value". For example,
        // width "100%" gives ` width="100%"`, while an empty width adds nothing.
        String widthStr = StringUtil.empty(getWidth()) ? "" : " width=\""
                + getWidth() + "\"";
        String backgroundStr = StringUtil.empty(getBackground()) ? ""
                : " background=\"" + getBackground() + "\"";
        String bgcolorStr = StringUtil.empty(getBgcolor()) ? ""
                : " bgcolor=\"" + getBgcolor() + "\"";
        String borderStr = StringUtil.empty(getBorder()) ? ""
                : " border=\"" + getBorder() + "\"";
        String cellspacingStr = StringUtil.empty(getCellspacing()) ? ""
                : " cellspacing=\"" + getCellspacing() + "\"";
        String cellpaddingStr = StringUtil.empty(getCellpadding()) ? ""
                : " cellpadding=\"" + getCellpadding() + "\"";
        
        String styleClassString = getStyleclassString();
        
        // Attributes come out in the order width, background, bgcolor, border, cellpadding,
        // cellspacing, then the style class string from the superclass.
        return HtmlDecoratorHelper.decorate(subDecorators, elem) + 
            "<table" + widthStr + backgroundStr + bgcolorStr + borderStr + cellpaddingStr + cellspacingStr + styleClassString + ">" + text + "</table>";
       
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getBorder() {
        return border;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public String getCellspacing() {
        return cellspacing;
    }

    public void setCellspacing(String cellspacing) {
        this.cellspacing = cellspacing;
    }

    public String getCellpadding() {
        return cellpadding;
    }

    public void setCellpadding(String cellpadding) {
        this.cellpadding = cellpadding;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    /**
     * An empty string means the attribute is left out of the tag.
     */
    private String width = "";

    private String border = "";

    private String background = "";

    private String bgcolor = "";

    private String cellspacing = "";

    private String cellpadding = "";
}
