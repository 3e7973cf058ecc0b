/*
 * Emits script that assigns a fixed value to a form field. It outputs a bare statement when
 * contained, otherwise the statement alone inside script tags, so it runs when the page parses it.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;

public class ScriptSetValueDecorator extends ScriptDecorator {
	/** 设置值 */
	private String value;

	public ScriptSetValueDecorator() {
		super();
	}

	/**
	 * html元素解码器 输出用户给定的值
	 */
	public String decorate(HtmlElement elem) {
		// The value is written between double quotes as is; null becomes an empty string.
		String setScript = new StringBuffer().append(this.getFormFieldName(elem)).append(".value=\"").append(
				this.value == null ? "" : this.value).append("\";").toString();

		if (this.isContained()) {
			return setScript;
		}

		// Unlike the check decorators, no function is generated; the assignment runs immediately.
		return new StringBuffer().append(SCRIPT_HEADER).append(setScript).append(SCRIPT_FOOTER).toString();
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
