/*
 * Emits a client-side check on a text field's length within optional min and max limits. It has no
 * numeric test.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;

/**
 * 机能：字符串类型的长度范围限制脚本
 */
public class ScriptStringMaxMinDecorator extends ScriptMaxMinDecorator {
	public String decorate(HtmlElement elem) {
		// Alerts use the configured message, or the field label plus "common.error" when none
		// resolves; this differs from the number decorators, which always use the label.
		String hintMessage = getHintMessage(elem);
		// 取得是否设置了最大值，最小值
		boolean isNotMin = this.getMinvalue() == null;
		boolean isNotMax = this.getMaxvalue() == null;
		// 错误内容生成
		String minMessage = isNotMin ? "" : getResource("length.min", this.getMinvalue());
		String maxMessage = isNotMax ? "" : getResource("length.max", this.getMaxvalue());

		// 可以为空脚本生成
		String nullableScript = this.getNullableScript(elem);
		// 文字类型脚本生成
		String minScript = isNotMin ? "" : new StringBuffer().append("if(").append(this.getFormFieldName(elem)).append(
				".value.length < ").append(this.getMinvalue()).append(")").append("{").append("alert(\"").append(
				hintMessage).append(",").append(minMessage).append("\");").append(this.focus(elem)).append(
				SCRIPT_RETURN_FALSE).append("}").toString();
		
		String maxScript = isNotMax ? "" : new StringBuffer().append("if(").append(this.getFormFieldName(elem)).append(
				".value.length  > ").append(this.getMaxvalue()).append(")").append("{").append("alert(\"").append(
				hintMessage).append(",").append(maxMessage).append("\");").append(this.focus(elem)).append(
				SCRIPT_RETURN_FALSE).append("}").toString();

		// The order is nullable check, then min, then max; contained output omits the wrapper and
		// the final "return true;".
		if (this.isContained()) {
			return new StringBuffer().append(nullableScript).append(minScript).append(maxScript).toString();

		} else {

			return new StringBuffer().append(SCRIPT_HEADER).append(SCRIPT_FUNCTION).append(
					SCRIPT_FUNCTION_HEADER).append(elem.getField()).append(this.getFunctionid()).append("()").append(
					"{").append(nullableScript).append(minScript).append(maxScript)
					.append(SCRIPT_RETURN_TRUE).append("}").append(SCRIPT_FOOTER).toString();
		}
	}
}
