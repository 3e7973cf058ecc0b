/*
 * Splits an element's comma-separated value and looks up the resource text for each piece. The
 * texts are joined with "、".
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.resource.WebResourceFactory;

/**
 * 同解码器和资源值相同，但对逗号分隔的多个值分别解码
 */
public class ResourceValueTokenDecorator extends ObjectValueDecorator implements Shareable {
	/**
	 * 按值返回对应的资源文本，多个结果以顿号连接
	 */
	public String decorate(HtmlElement elem) {
		StringBuffer sb = new StringBuffer();
		// The pure value must be a String or the cast fails; for example "1,2" yields text(1) +
		// "、" + text(2).
		String[] values = StringUtil.split((String) elem.getPureValue(), ",");
		// The loop stops one short of the end so no separator trails the last text, which is
		// appended separately below.
		for (int i = 0; i < values.length - 1; i++) {
			String v = values[i];
			sb.append(WebResourceFactory.instance().getFieldResource(elem.getObject(), elem.getField(), v));
			sb.append("、");
		}
		if (values.length > 0)
			sb.append(WebResourceFactory.instance().getFieldResource(elem.getObject(), elem.getField(),
					values[values.length - 1]));

		return sb.toString();
	}
}
