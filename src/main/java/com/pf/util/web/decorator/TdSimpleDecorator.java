/*
 * Wraps text in a bare `<td >` cell with no attributes, turning null or empty text into "&nbsp;".
 * The one-argument form always yields `<td >&nbsp;</td>`. The class also implements Shareable.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.element.HtmlElement;

/**
 * 对html元素的简单的装饰，无法对其进行自定义，只能对html元素进行td修饰
 */
public class TdSimpleDecorator extends ObjectHtmlDecorator implements Shareable{

    public String decorate(HtmlElement elem) {
        return decorate(elem,"&nbsp;");
    }

    public String decorate(HtmlElement elem, String text) {
        // Null or empty text becomes "&nbsp;", so the cell is never empty.
        text = StringUtil.empty(text) ? "&nbsp;" : text;

        StringBuffer bf = new StringBuffer();
        
        // "<td " followed by ">" gives "<td >", with a trailing space and nothing configurable
        // between them.
        bf.append("<td ");
        bf.append(">");
        bf.append(text);
        bf.append("</td>");
        
        return bf.toString();
    }
}
