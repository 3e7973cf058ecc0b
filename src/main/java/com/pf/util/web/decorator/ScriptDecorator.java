/*
 * Shared base for decorators that emit client-side JavaScript form checks. Subclasses build
 * "if(...){alert(...);focus;return false;}" blocks from the helpers here: the field's DOM path,
 * its localized label, "common."-prefixed message resources and the empty-value check. The
 * contained flag tells a subclass whether to emit bare statements for a ScriptContainerDecorator
 * or a complete "check_<field><functionid>()" function wrapped in script tags.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.resource.WebResourceFactory;

/**
 * 机能：生成JavaScript函数。
 */
public abstract class ScriptDecorator extends ObjectHtmlDecorator{
	/** 脚本头定义 */
	public static final String SCRIPT_HEADER = "<script language=\"javascript\">";

	/** 脚本尾定义 */
	public static final String SCRIPT_FOOTER = "</script>";

	/** 脚本函数定义 */
	public static final String SCRIPT_FUNCTION = "function ";

	/** 脚本函数头定义0 */
	public static final String SCRIPT_FUNCTION_HEADER = " check_";

	/** 脚本函数头定义1 */
	public static final String SCRIPT_RESOURCE_HEADER = "common";

	/** return false */
	public static final String SCRIPT_RETURN_FALSE = "return false;";

	/** return true */
	public static final String SCRIPT_RETURN_TRUE = "return true;";

	/** Form名称 */
	private String formname = null;

	/** 输入域名 */
	private String inputname = null;

	/** 是否可以为空 */
	private String nullable;

	/** 函数标识 */
	private String functionid = "";

	/** 是否为子函数 */
	private boolean isContained = false;

	/** 错误消息 */
	private String message = "";

	public void setFormname(String formname) {
		this.formname = formname;
	}

	public String getFormname() {
		return this.formname;
	}

	public String getInputname() {
		return inputname;
	}

	public void setInputname(String inputname) {
		this.inputname = inputname;
	}

	/**
	 * Configured formname and inputname win over the view's form name and the element's field. For
	 * example, with neither set, no view info and field "age", the result is
	 * "document.forms[0].age".
	 */
	public String getFormFieldName(HtmlElement elem) {
		String form = (elem.getViewInfo() == null ? "forms[0]" : elem.getViewInfo().getFormname());
		return new StringBuffer().append("document.").append(
				this.formname == null ? form : this.formname).append(".").append(
				this.inputname == null ? elem.getField() : this.inputname).toString();
	}

	protected String getFieldResourceName(HtmlElement elem) {
		return WebResourceFactory.instance().getFieldResource(elem.getObject(), elem.getField());
	}

	/**
	 * Resource keys are prefixed with "common.", so getResource("error") looks up "common.error".
	 */
	protected String getResource(String resource) {
		return WebResourceFactory.instance().getFieldResource(
				new StringBuffer().append(SCRIPT_RESOURCE_HEADER).append(".").append(resource).toString());
	}

	protected String getResource(String resource, String params) {
		return WebResourceFactory.instance().getFieldResource(
				new StringBuffer().append(SCRIPT_RESOURCE_HEADER).append(".").append(resource).toString(), params);
	}

	protected String focus(HtmlElement elem) {
		return new StringBuffer().append(this.getFormFieldName(elem)).append(".focus();").toString();
	}

	public String getFunctionid() {
		return functionid;
	}

	public void setFunctionid(String functionid) {
		this.functionid = functionid;
	}

	public boolean isContained() {
		return isContained;
	}

	public void setContained(boolean isContained) {
		this.isContained = isContained;
	}

	/**
	 * A nullable field returns true on an empty value, which skips every later check. A required
	 * field instead alerts the field label plus the "common.notnull" text when the trimmed value
	 * is empty, focuses the field and returns false. This relies on a trimAll function being
	 * present in the page.
	 */
	public String getNullableScript(HtmlElement elem) {
		return this.isNullable() ? new StringBuffer().append("if(").append(this.getFormFieldName(elem)).append(
				".value.length  == 0)").append("{").append(SCRIPT_RETURN_TRUE).append("}").toString()
				: new StringBuffer().append("if(trimAll(").append(this.getFormFieldName(elem)).append(
						".value).length  == 0)").append("{").append("alert(\"").append(this.getFieldResourceName(elem))
						.append(getResource("notnull")).append("\");").append(this.focus(elem)).append(
								SCRIPT_RETURN_FALSE).append("}").toString();
	}

	public String getNullable() {
		return nullable;
	}

	public void setNullable(String nullable) {
		this.nullable = nullable;
	}

	/**
	 * Only the exact string "true" makes the field nullable; null or any other text means
	 * required.
	 */
	public boolean isNullable() {
		return "true".equals(this.nullable);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The configured message is itself a resource key. When it resolves to empty text, the hint
	 * falls back to the field label followed by the "common.error" text.
	 */
	protected String getHintMessage(HtmlElement elem) {
		String hintMessage = WebResourceFactory.instance().getFieldResource(getMessage());
		if (StringUtil.empty(hintMessage))
			hintMessage = new StringBuffer().append(this.getFieldResourceName(elem)).append(getResource("error"))
					.toString();
		return hintMessage;
	}
}
