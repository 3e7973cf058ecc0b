/*
 * Renders a single button tag: an image when buttonImg is set, else an input of type button or
 * submit whose label is looked up by textKey, else no tag. Whichever tag is opened then gets
 * onclick, alt and style class before it is closed. Two non-breaking spaces pad both sides unless
 * actionLink is "true".
 */
package com.pf.util.web.decorator;

import com.pf.util.resource.ResourceUtil;
import com.pf.util.type.StringUtil;
import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.resource.WebResourceFactory;
import com.pf.util.web.xmldata.XmlDataBuilder;

public class ButtonDecorator1 extends FieldDecorator {
	
	
	public ButtonDecorator1(){
		// The default style class is this class's own name and is written into the tag through
		// getStyleclassString.
		setStyleclass("ButtonDecorator1");
	}
	public String decorate(HtmlElement element) {

		StringBuffer sButton = new StringBuffer();
		
		StringBuffer altHtml=new StringBuffer();
		if (!StringUtil.empty(altKey)) {
			// The alt text is resolved with ResourceUtil, whereas the input label uses
			// WebResourceFactory field resources.
			altHtml.append(" alt=\"").append(ResourceUtil.getResourceString(altKey)).append("\"");
		}
		
		if(!isActionLink())
			sButton.append("&nbsp;&nbsp;");
		
		boolean hasButton=true; 
		if (!StringUtil.empty(buttonImg)) {
			sButton.append("<img src=\"").append(XmlDataBuilder.getImgFile(
					buttonImg)).append("\"").append(" class=\"HandCur\"");
		}else if (!StringUtil.empty(textKey)){
			sButton.append("<input type=\"").append(isSubmit()?"submit":"button").append("\"").append(" value=\"").append(
					WebResourceFactory.instance().getFieldResource(
							textKey)).append("\"");
		}else
			hasButton=false;
		// When both buttonImg and textKey are empty, nothing but padding is returned (four &nbsp;
		// entities, or "" for an action link), and onclick, alt and style are never written.
		if(hasButton){
			if(!StringUtil.empty(getOnclick())){
				// "return false;" follows the handler text, after a semicolon where the handler has
				// none. The default action, submit included, then does not run.
				sButton.append(" onclick=\"javascript:").append(getOnclickStatement()).append("return false;\"");
			}
			sButton.append(altHtml);
			sButton.append(getStyleclassString());
			sButton.append(">");
		}
		if(!isActionLink())
			sButton.append("&nbsp;&nbsp;");
		
		return sButton.toString();
	}
	
	public String getButtonImg() {
		return buttonImg;
	}
	public void setButtonImg(String buttonImg) {
		this.buttonImg = buttonImg;
	}
	public String getTextKey() {
		return textKey;
	}
	public void setTextKey(String textKey) {
		this.textKey = textKey;
	}
	public String getAltKey() {
		return altKey;
	}
	public void setAltKey(String altKey) {
		this.altKey = altKey;
	}
	public boolean isActionLink() {
		return "true".equals(actionLink);	} 
	public String getActionLink() {
		return actionLink; 
	}
	public void setActionLink(String actionLink) {
		this.actionLink = actionLink;
	}
	
	
	public boolean isSubmit() {
		// Boolean.valueOf treats "TRUE" and "true" alike and null as false, while isActionLink
		// matches only lowercase "true".
		return Boolean.valueOf(getIsSubmit());
	}
	public String getIsSubmit() {
		return isSubmit;
	}
	public void setIsSubmit(String submit) {
		isSubmit = submit;
	}

	private String buttonImg="";
	private String textKey="";
	private String altKey="";
	private String actionLink="false";
	private String isSubmit="false";
}
