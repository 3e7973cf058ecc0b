/*
 * Renders an element's raw value as text: strings are HTML-escaped through WebUtil, null becomes
 * empty, and other values print through toString.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlElement;

public class ObjectValueDecorator extends ObjectHtmlDecorator {
	
	private String zero;													// 输出0还是空

	public String decorate(HtmlElement element) {
		Object o = element.getPureValue();
		if (o instanceof String) {
			return WebUtil.toHtml(o.toString());		
		} else if (o==null){
			return "";
		} else {
			// When zero is "false", only values whose text is exactly "0" are blanked; a Double
			// 0.0 prints as "0.0" and stays.
			if (!isZero()) {
				if ("0".equals(o.toString())){
					return "";
				}
			}
			return o.toString();
		}
	}
	
	public String getZero() {
		return zero;
	}
	public boolean isZero(){
		return !"false".equals(zero);
	}
	public void setZero(String zero) {
		this.zero = zero;
	}
}
