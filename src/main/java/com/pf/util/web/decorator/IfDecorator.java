package com.pf.util.web.decorator;

import com.pf.util.type.ObjectUtil;
import com.pf.util.web.element.HtmlDecoratorHelper;
import com.pf.util.web.element.HtmlElement;

/**
 * 一个对象判断的解释器，可以表示If A=B Then C or If A.isva=B Then C Else D的逻辑判断
 */
public class IfDecorator extends ObjectHtmlDecorator {

	/**
	 * 针对if分支，处理放在decorate(HtmlElement element,String decorated)中实现
	 */
	public String decorate(HtmlElement element) {
		// Returns the sub-decorators' output alone; the if branch is handled in the two-argument
		// form.
		return HtmlDecoratorHelper.decorate(subDecorators, element);
	}

	public String decorate(HtmlElement element, String decorated) {
		// Without a field, the element's own value is tested; otherwise the named field of the
		// same object.
		Object fieldValue = null == field?element.getPureValue():element.getPurevalueOfAnother(field);
		boolean isTrue = false;
		// Direct mode compares text: both null counts as equal, exactly one null as unequal.
		if(isDirect()){
			if(fieldValue == null && value == null)
				isTrue = true;
			else if(fieldValue == null)
				isTrue = false;
			else if(value == null)
				isTrue = false;
			else {
				String v = fieldValue.toString();
				isTrue = v.equals(value);
			}
		}else{
			// Otherwise value names a property of the element's object, and the two objects are
			// compared with equals, two nulls counting as equal.
			isTrue = ObjectUtil.equals(fieldValue, ObjectUtil.getPublicPropertyEx(element.getObject(), value));
		}
		// Any iftype other than the exact "true" inverts the result.
		isTrue = isTypeTrue() ? isTrue : !isTrue;
		if(isTrue){
			return super.decorate(element, decorated);
		}
		// When the condition fails, the input passes through undecorated.
		return decorated;
	}
	
	public String getField() {
		return field;
	}
	public void setField(String field) {
		this.field = field;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	private String value=null;
	private String field=null;
	public String getDirect() {
		return direct;
	}
	public boolean isDirect() {
		return "true".equals(direct);
	}
	public void setDirect(String direct) {
		this.direct = direct;
	}
	public String getIftype() {
		return iftype;
	}
	public boolean isTypeTrue() {
		return "true".equals(iftype);
	}	
	public void setIftype(String iftype) {
		this.iftype = iftype;
	}

	private String direct="false";
	private String iftype="true";//false表示取反
}
