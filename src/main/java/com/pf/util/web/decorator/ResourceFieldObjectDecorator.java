/*
 * Returns a WebResource lookup for the element's data object using the configured field, or the
 * element's own field when none is set.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.resource.WebResourceFactory;

/**
 * 用于显示各类资源，默认为从当前数据对象中再获取资源,如果标签没有设置field，则按字段名称来寻找
 */
public class ResourceFieldObjectDecorator extends ObjectHtmlDecorator {
	private String field;
	
	public String decorate(HtmlElement element) {
		String f = getField(); 
		// A null or empty configured field both fall back to the element's field.
		if (StringUtil.empty(f)) {
			f = element.getField();
		}
		return WebResourceFactory.instance().getFieldResource(element.getObject(), f);
	}

	public String getField() {
		return field;
	}
	public void setField(String field) {
		this.field = field;
	}
}
