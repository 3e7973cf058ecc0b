/*
 * Shared base for input decorators that renders an optional onBlur attribute from a configured
 * script.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;

public abstract class InputDecorator extends ObjectHtmlDecorator {
	protected String getHtmlOnBlur(){
		// An empty script yields no attribute; for example, "check()" yields onBlur="check()" with
		// a leading space.
		return StringUtil.empty(onBlur) ? "" : new StringBuffer().append(" onBlur=\"").append(onBlur).append("\"").toString();
	}
	public String getOnBlur() {
		return onBlur;
	}
	public void setOnBlur(String onBlur) {
		this.onBlur = onBlur;
	}
	private String onBlur = "";
}
