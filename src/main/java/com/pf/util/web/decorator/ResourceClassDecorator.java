/*
 * Treats the element's value as a resource key and returns its localized text from WebResource; a
 * null value renders as an empty string.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.resource.WebResourceFactory;

/**
 * 用于显示各类资源，默认为已定义的资源，例如模型等
 */
public class ResourceClassDecorator extends ObjectHtmlDecorator {

	public String decorate(HtmlElement element) {
		Object pureValue = element.getPureValue();
		if (pureValue != null) {
			return WebResourceFactory.instance().getFieldResource(pureValue.toString());
		} else {
			return "";
		}
	}
}
