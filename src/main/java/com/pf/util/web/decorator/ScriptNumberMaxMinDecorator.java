package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;

/**
 * 机能：数值类型的范围限制脚本
 */
public class ScriptNumberMaxMinDecorator extends ScriptMaxMinDecorator {
	/**
	 * Emits a client-side numeric range check. The checks run in the order empty value,
	 * non-number, below minimum, above maximum, and each failure alerts, focuses the field and
	 * returns false. Each limit is optional: a null limit produces no script for it.
	 */
	public String decorate(HtmlElement elem) {
		// 确定是否设置了最大值，最小值
		boolean isNotMin = this.getMinvalue() == null;
		boolean isNotMax = this.getMaxvalue() == null;
		// 错误内容生成
		String minMessage = isNotMin ? "" : getResource("number.min", this.getMinvalue());
		String maxMessage = isNotMax ? "" : getResource("number.max", this.getMaxvalue());
		// 数值范围脚本生成
		String minScript = isNotMin ? "" : new StringBuffer().append("if(").append(this.getFormFieldName(elem)).append(
				".value < ").append(this.getMinvalue()).append(")").append("{").append("alert(\"").append(
				this.getFieldResourceName(elem)).append(getResource("error")).append(",").append(minMessage).append(
				"\");").append(this.focus(elem)).append(SCRIPT_RETURN_FALSE).append("}").toString();

		String maxScript = isNotMax ? "" : new StringBuffer().append("if(").append(this.getFormFieldName(elem)).append(
				".value  > ").append(this.getMaxvalue()).append(")").append("{").append("alert(\"").append(
				this.getFieldResourceName(elem)).append(getResource("error")).append(",").append(maxMessage).append(
				"\");").append(this.focus(elem)).append(SCRIPT_RETURN_FALSE).append("}").toString();

		// 可以为空脚本生成
		String nullableScript = this.getNullableScript(elem);
		
		// 数字类型脚本生成
		String numberScript = new StringBuffer().append("if(isNaN(").append(this.getFormFieldName(elem))
				.append(".value))").append("{").append("alert(\"").append(this.getFieldResourceName(elem)).append(
				getResource("mustnumber")).append("\");").append(this.focus(elem)).append(SCRIPT_RETURN_FALSE).append(
				"}").toString();

		// The isNaN check comes before the range checks, so non-numeric input never reaches a
		// comparison.
		if (this.isContained()) {
			return new StringBuffer().append(nullableScript).append(numberScript).append(minScript).append(maxScript)
					.toString();
		} else {
			return new StringBuffer().append(SCRIPT_HEADER).append(SCRIPT_FUNCTION).append(
					SCRIPT_FUNCTION_HEADER).append(elem.getField()).append(this.getFunctionid()).append("()").append(
					"{").append(nullableScript).append(numberScript).append(minScript).append(maxScript).append(
					SCRIPT_RETURN_TRUE).append("}").append(SCRIPT_FOOTER).toString();
		}
	}

}
