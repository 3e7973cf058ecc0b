/*
 * Wraps row text supplied by the caller in a `<tr>` tag with an optional bgcolor. The output of
 * the sub-decorators for the element is placed before the row. Both forms yield "" when there is
 * no text to wrap.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.element.HtmlDecoratorHelper;
import com.pf.util.web.element.HtmlElement;

/**
 * Tr行标签修饰器，基本属性包括：bgcolor
 */
public class TrDecorator extends ObjectHtmlDecorator {

    public String decorate(HtmlElement elem) {
        return "";
    }

    public String decorate(HtmlElement elem, String text) {
        // Null or zero-length text returns "" before the sub-decorators run, so an empty row
        // disappears entirely, along with any output they would have added.
        if (null == text || text.length() == 0) {
            return "";
        }
        // With bgcolor "#fff" the tag becomes `<tr bgcolor="#fff">`, and with the default "" it
        // becomes plain `<tr>`.
        String bgcolorStr = StringUtil.empty(getBgcolor()) ? ""
                : " bgcolor=\"" + getBgcolor() + "\"";
        
        return  HtmlDecoratorHelper.decorate(subDecorators,elem) + 
            "<tr" + bgcolorStr + ">" + text + "</tr>";
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    private String bgcolor = "";

}
