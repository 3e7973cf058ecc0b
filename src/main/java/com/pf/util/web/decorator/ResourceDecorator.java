/*
 * Looks up a localized resource from WebResource using the element's data object and its field
 * name together, and returns the result unchanged.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.resource.WebResourceFactory;

/**
 * 用于显示各类资源，默认为从当前数据对象中再获取资源
 */
public class ResourceDecorator extends ObjectHtmlDecorator implements Shareable {

	public String decorate(HtmlElement element) {
		return WebResourceFactory.instance().getFieldResource(element.getObject(), element.getField());
		
	}

	
}
