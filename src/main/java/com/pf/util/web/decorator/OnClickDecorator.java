/*
 * Renders an element as an anchor whose onClick calls a named JavaScript function with four values
 * taken from other fields of the same element, then returns false to stop navigation. The link
 * text comes from sub-decorators, else a fixed label, else the element's escaped value. String
 * arguments are single-quoted and passed through escapeJavaScript; other values are inserted
 * through toString.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.StringUtil;
import com.pf.util.web.WebUtil;
import com.pf.util.web.element.HtmlDecoratorHelper;
import com.pf.util.web.element.HtmlElement;

public class OnClickDecorator extends  FieldDecorator {
	
	private String	onclickname=null;
	private String	label=null;
	private String field1 = null;
	private String field2 = null;
	private String field3 = null;
	private String field4 = null;

	public String decorate(HtmlElement element) {
		String linkLabel;
		if (null != subDecorators) {
			linkLabel = HtmlDecoratorHelper.decorate(subDecorators, element);
		} else {
			linkLabel = getLinkLabel(element,label);
		}
		return getLinkString(element, linkLabel);

	}

	/**
	 * When chained after other decorators with no label and no sub-decorators, the text produced
	 * earlier in the chain becomes the link label as given; if that text is empty, the escaped
	 * element value is used instead.
	 */
	public String decorate(HtmlElement element, String decorated) {
		if (null == label && subDecorators == null) {
			return getLinkString(element, getLinkLabel(element, decorated));
		}
		return super.decorate(element, decorated);
	}
	
	/**
	 * 获取链接显示内容
	 */
	private String getLinkLabel(HtmlElement element,String labelString){
		if (!StringUtil.empty(labelString)) {
			return labelString;
		}else {
			if (element.getPureValue() == null) {
				return "";
			} else {
				return WebUtil.toHtml(element.getPureValue().toString());
			}
		}
	}
	
	private String getLinkString(HtmlElement element, String linkLabel) {
		String sOnclick = "";
		// Without a function name no onClick is written and only the bare href=# anchor is
		// produced.
		if (!StringUtil.empty(getOnclickname())) {
			StringBuffer arg = new StringBuffer();
			// All four slots are always emitted and a null value gives '', so a call looks like
			// fn('abc',3,'','').
			arg.append(getLinkValue(element,field1)).append(",");
			arg.append(getLinkValue(element,field2)).append(",");
			arg.append(getLinkValue(element,field3)).append(",");
			arg.append(getLinkValue(element,field4)).append(",");
			// Removes the comma written after the fourth argument.
			if (arg.length()>0) arg.deleteCharAt(arg.length()-1); // 去掉最后的逗号
			
			sOnclick = new StringBuffer().append(" onClick=\"javascript:").append( getOnclickname()).append("(").append(arg).append(");").
			append( "return false;\"").toString();
		}
		return new StringBuffer().append("<a href=#").append(sOnclick).append(" >").append(linkLabel).append("</a>").toString();
		
	}
	private String getLinkValue(HtmlElement element, String field){
		Object o = element.getPurevalueOfAnother(field);
		if(o != null) {
			if (o instanceof String) {
				return new StringBuffer().append("'").append(escapeJavaScript(o.toString())).append("'").toString();		
			} else {
				return o.toString();
			}
		}
		return "''";

	}

	static String escapeJavaScript(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\x27"); break;
			case '"': sb.append("\\x22"); break;
			case '&': sb.append("\\x26"); break;
			case '<': sb.append("\\x3C"); break;
			case '>': sb.append("\\x3E"); break;
			default:
				if (c < 0x20 || c == 0x2028 || c == 0x2029) {
					String hex = Integer.toHexString(c);
					sb.append("\\u");
					for (int j = hex.length(); j < 4; j++) sb.append('0');
					sb.append(hex);
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}
	
	public String getOnclickname() {
		return onclickname;
	}
	public void setOnclickname(String onclickname) {
		this.onclickname = onclickname;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getField1() {
		return field1;
	}
	public void setField1(String field1) {
		this.field1 = field1;
	}
	public String getField2() {
		return field2;
	}
	public void setField2(String field2) {
		this.field2 = field2;
	}
	public String getField3() {
		return field3;
	}
	public void setField3(String field3) {
		this.field3 = field3;
	}
	public String getField4() {
		return field4;
	}
	public void setField4(String field4) {
		this.field4 = field4;
	}


}
