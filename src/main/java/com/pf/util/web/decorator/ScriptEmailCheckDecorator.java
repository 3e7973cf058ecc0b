/*
 * Emits a client-side check that the field is filled in (unless nullable) and contains "@". It
 * outputs bare statements in contained mode, otherwise a complete "check_<field><functionid>()"
 * function in script tags.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;

/**
 * 机能：电子邮件格式检查脚本
 */
public class ScriptEmailCheckDecorator extends ScriptDecorator {
	public String decorate(HtmlElement elem) {
		// Placed first so a nullable empty value returns true before the "@" test runs.
		String nullableScript = this.getNullableScript(elem);
		
		// 电子邮件类型脚本生成
		String emailScript = new StringBuffer().append("if(").append(this.getFormFieldName(elem)).append(
			    ".value.indexOf(\"@\") == -1)").append("{").append("alert(\"").append(this.getFieldResourceName(elem))
				.append(getResource("error")).append(",").append(getResource("email")).append("\");").append(this.focus(elem)).append(
				SCRIPT_RETURN_FALSE).append("}").toString();

		// Contained output has no wrapper or final "return true;", because the enclosing container
		// function supplies them.
		if (this.isContained()) {
			return new StringBuffer().append(nullableScript).append(emailScript).toString();
			
		} else {
			
			return new StringBuffer().append(SCRIPT_HEADER).append(SCRIPT_FUNCTION).append(
					SCRIPT_FUNCTION_HEADER).append(elem.getField()).append(this.getFunctionid()).append("()").append(
					"{").append(nullableScript).append(emailScript).append(SCRIPT_RETURN_TRUE).append("}").append(
					SCRIPT_FOOTER).toString();
		}
	}

}
