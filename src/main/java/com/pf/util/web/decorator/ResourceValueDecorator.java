/*
 * Turns an element's raw value into display text by looking up the resource text for its object,
 * field and value.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.resource.WebResourceFactory;

public class ResourceValueDecorator extends ObjectHtmlDecorator implements Shareable {
	/**
	 * 按值返回对应的资源文本
	 */
	public String decorate(HtmlElement elem) {
		return WebResourceFactory.instance().getFieldResource(elem.getObject(), elem.getField(), elem.getPureValue());
	}

}
