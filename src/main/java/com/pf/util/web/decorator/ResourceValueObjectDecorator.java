/*
 * Looks up the display text for an element's value. The lookup can be keyed by a configured class
 * instead of by the element's own object.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.resource.WebResourceFactory;

/**
 * 显示文字
 */
public class ResourceValueObjectDecorator extends ObjectHtmlDecorator {
	private String clazz;

	/**
	 * 按值返回对应的资源文本，设置了clazz时按该类取资源
	 */
	public String decorate(HtmlElement elem) {
		Object object = elem.getObject();
		// When clazz names a class that can be loaded, its Class object replaces the element's
		// object as the lookup key. An unknown class name is ignored, so the element's own object
		// is used.
		if (! StringUtil.empty(this.clazz)) {
			try {
				object = Class.forName(this.clazz);
			} catch (ClassNotFoundException cne) {
				//ignore
			}
		}
		return WebResourceFactory.instance().getFieldResource(object, elem.getField(), elem.getPureValue());
	}

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}
}
