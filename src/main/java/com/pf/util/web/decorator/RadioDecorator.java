/*
 * Renders a radio input whose value is the element's HTML-escaped field value, or the current row
 * index from ViewInfo when no field is set; the input name defaults to pk.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlElement;

public class RadioDecorator  extends FieldDecorator implements Shareable {
	
	private boolean disabled = false;
	public static final String INPUT_NAME = "pk";
	private String inputName = INPUT_NAME;

	/**
	 * 单选按钮装饰器
	 */
	
	public String decorate(HtmlElement element) {
		String sOnclick = "";
		// The onClick attribute carries the getOnclick() text as given and is added only when that
		// text is non-empty.
		if (!StringUtil.empty(getOnclick())) {
			sOnclick = new StringBuffer().append(" onClick=\"javascript:").append( getOnclick()).append("\"").toString();
		}
		String value = null;
		// With no field and no ViewInfo the value is empty, so every such radio submits an empty
		// string.
		if (StringUtil.empty(element.getField())) {
			//没有设置显示列，则用当前顺序
			HtmlElement.ViewInfo viewInfo = element.getViewInfo();
			if (null != viewInfo) {
				value = String.valueOf(viewInfo.getCurIndex());
			} else {
				value ="";
			}
		} else {
			Object o = element.getPureValue();

			value = (o == null ? "" : WebUtil.toHtml(o.toString()));
		}
		return new StringBuffer().append("<input type=\"radio\" name=\"").append(StringUtil.toEmptySafe(inputName,INPUT_NAME)).
		   	append("\" value=\"").append(value).append("\"").
		   	append(sOnclick).append(disabled?"disabled":" ").
		   	append(">").toString();
	
			
	}
	public boolean isDisabled() {
		return disabled;
	}
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	public String getInputName() {
		return inputName;
	}
	public void setInputName(String inputName) {
		this.inputName = inputName;
	}
	
}
