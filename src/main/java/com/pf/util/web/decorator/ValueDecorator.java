/*
 * Turns an element's pure value into display text. Strings are escaped through WebUtil.toHtml,
 * null becomes "", and other values use toString. Non-string zeros can be blanked through the zero
 * property.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlElement;

/**
 * html元素的值的简单的装饰，无法对其进行自定义，只能对html元素的值进行简单的格式转换
 */
public class ValueDecorator extends ObjectHtmlDecorator {
    
    private String zero;

    public String decorate(HtmlElement elem) {
        Object value = elem.getPureValue();
        // The String check runs before the zero rule, so a String "0" is escaped and shown even
        // when zero is "false".
        if (value instanceof String) {
            return WebUtil.toHtml(value.toString());
        }
        if (null == value) {
            return "";
        }
        else if (!isZero() && "0".equals(value.toString())) {
            return "";
        }
        else {
            return value.toString();
        }
    }

    public String getZero() {
        return zero;
    }

    public boolean isZero() {
        return !("false".equals(zero));
    }

    public void setZero(String zero) {
        this.zero = zero;
    }

}
