/*
 * Combines several script decorators into one check function. Each child is first switched to
 * contained mode so it emits bare statements. Those statements are then concatenated inside a
 * single "check_<field><functionid>()" function wrapped in script tags, which returns true when no
 * child's check returned false first.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlDecoratorHelper;
import com.pf.util.web.element.HtmlElement;

public class ScriptContainerDecorator extends ScriptDecorator {

	public ScriptContainerDecorator() {
		super();
	}

	/**
	 * html元素解码器 将子解码器的脚本合并为一个检查函数，前加"<script language=\"javascript\">"，后加"</script>"
	 */
	public String decorate(HtmlElement elem) {
		// With no children there is nothing to check, so no script and no empty function are
		// emitted.
		if (null == this.subDecorators || this.subDecorators.size() == 0)
			return "";

		// Must run before HtmlDecoratorHelper.decorate; otherwise each child would emit its own
		// script tags and function inside this function's body. The flag stays set on the children
		// afterwards.
		setContained();

		return new StringBuffer().append(SCRIPT_HEADER).append(SCRIPT_FUNCTION).append(SCRIPT_FUNCTION_HEADER).append(
				elem.getField()).append(this.getFunctionid()).append("()").append("{").append(
				HtmlDecoratorHelper.decorate(this.subDecorators, elem)).append(SCRIPT_RETURN_TRUE).append("}")
				.append(SCRIPT_FOOTER).toString();
	}

	private void setContained() {
		int n = this.subDecorators.size();
		for (int i = 0; i < n; i++) {
			// Every child must be a ScriptDecorator or this cast throws.
			ScriptDecorator sd = (ScriptDecorator) this.subDecorators.elementAt(i);
			sd.setContained(true);
		}
	}
}
