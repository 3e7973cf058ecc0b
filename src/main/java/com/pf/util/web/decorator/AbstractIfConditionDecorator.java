/*
 * Base for decorators that render their sub-decorators through HtmlDecoratorHelper and give
 * subclasses a condition test. Three independent groups of field, value, direct and iftype
 * properties are held as strings, so each group can configure one call to condition. The direct
 * and iftype flags are parsed when read, not when set.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.ObjectUtil;
import com.pf.util.web.element.HtmlDecoratorHelper;
import com.pf.util.web.element.HtmlElement;

public abstract class AbstractIfConditionDecorator extends ObjectHtmlDecorator {
	/**
	 * Renders only the sub-decorators; this method applies no condition itself.
	 */
	public String decorate(HtmlElement element){
		return HtmlDecoratorHelper.decorate(subDecorators, element);
	}
	
	/**
	 * Returns defaultValue without reading the element when field is null. In direct mode the
	 * other field's value is compared as text with the literal value, so Integer 5 against "5"
	 * gives true.
	 */
	protected boolean condition(HtmlElement element,String field,String value,boolean direct,boolean typeTrue,boolean defaultValue){	
			if(null==field) return defaultValue;
			Object fieldValue=element.getPurevalueOfAnother(field);
			boolean isTrue=false;
			if(direct){
				// Two nulls count as a match; one null against a value does not.
				if(fieldValue==null&&value==null){
					isTrue=true;
				}else if(fieldValue==null){
					isTrue=false;
				}else if(value==null){
					isTrue=false;
				}else{
					String v=fieldValue.toString();
					isTrue=v.equals(value);
				}
			}else{
				// Otherwise value names a property of the element's object, and equals compares
				// the two, two nulls counting as equal. The types must agree, so Integer 7 does not
				// equal Long 7.
				isTrue=ObjectUtil.equals(fieldValue, ObjectUtil.getPublicPropertyEx(element.getObject(), value));
			}
		
		// With typeTrue false the outcome is inverted, so a match yields false and a mismatch
		// yields true.
		return typeTrue?isTrue:!isTrue;
	}

	public String getValue1() {
		return value1;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public String getField1() {
		return field1;
	}

	public void setField1(String field1) {
		this.field1 = field1;
	}

	/**
	 * Only "true", in any letter case, counts as true; null or any other text gives false, so the
	 * default "false" selects property comparison.
	 */
	public boolean isDirect1() {
		return "true".equalsIgnoreCase(direct1);
	}

	public void setDirect1(String direct1) {
		this.direct1 = direct1;
	}

	/**
	 * The default "true" keeps the result of condition as it is.
	 */
	public boolean isIftype1() {
		return "true".equalsIgnoreCase(iftype1);
	}

	public void setIftype1(String iftype1) {
		this.iftype1 = iftype1;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public String getField2() {
		return field2;
	}

	public void setField2(String field2) {
		this.field2 = field2;
	}

	public boolean isDirect2() {
		return "true".equalsIgnoreCase(direct2);
	}

	public void setDirect2(String direct2) {
		this.direct2 = direct2;
	}

	public boolean isIftype2() {
		return "true".equalsIgnoreCase(iftype2);
	}

	public void setIftype2(String iftype2) {
		this.iftype2 = iftype2;
	}

	public String getValue3() {
		return value3;
	}

	public void setValue3(String value3) {
		this.value3 = value3;
	}

	public String getField3() {
		return field3;
	}

	public void setField3(String field3) {
		this.field3 = field3;
	}

	public boolean isDirect3() {
		return "true".equalsIgnoreCase(direct3);
	}

	public void setDirect3(String direct3) {
		this.direct3 = direct3;
	}

	public boolean isIftype3() {
		return "true".equalsIgnoreCase(iftype3);
	}

	public void setIftype3(String iftype3) {
		this.iftype3 = iftype3;
	}

	/**
	 * Each group starts with no field, which makes condition return its defaultValue until a field
	 * is set.
	 */
	protected String value1 = null;
	protected String field1 = null;
	private String direct1 = "false";
	private String iftype1 = "true";
	
	protected String value2 = null;
	protected String field2 = null;
	private String direct2 = "false";
	private String iftype2 = "true";
	
	protected String value3 = null;
	protected String field3 = null;
	private String direct3 = "false";
	private String iftype3 = "true";
}
