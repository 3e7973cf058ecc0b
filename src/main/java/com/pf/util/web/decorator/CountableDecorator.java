/*
 * Keeps a running integer sum of one field's values per table and renders the current sum through
 * a field resource message. The sum is stored in HtmlDecoratorHelper's table data under this class
 * name plus the field name. count adds a row, reset sets the sum to zero, and decorate reads it;
 * CountTrDecorator drives these calls for its sub-decorators.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlDecoratorHelper;
import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.resource.WebResourceFactory;

/**
 * 一个计数解释器，按表累计字段的值
 *
 */
public class CountableDecorator extends ObjectHtmlDecorator {

	public String decorate(HtmlElement element) {
		// The total is passed as the message argument, and it renders as 0 when nothing has been
		// counted yet.
		return WebResourceFactory.instance().getFieldResource(message, String.valueOf(getCounted(element)));
	}

	public int count(HtmlElement element) {
		// The key uses the runtime class name, so a subclass keeps a separate sum from this class
		// even when both count the same field.
		Integer total = (Integer) HtmlDecoratorHelper.getTableData(getClass().getName()+field, element.getViewInfo().getTableId());
		if(null==total){
			// The field's value must be an Integer, and the first row's value becomes the starting
			// total.
			total = (Integer)element.getPurevalueOfAnother(field);
		}else {
			// For example, a stored total of 5 plus a row value of 3 stores 8.
			total = new Integer(total.intValue()+((Integer)element.getPurevalueOfAnother(field)).intValue());
		}
		HtmlDecoratorHelper.putTableData(getClass().getName()+field, element.getViewInfo().getTableId(), total);
		return total.intValue();
	}
	protected int getCounted(HtmlElement element){
		Integer total = (Integer) HtmlDecoratorHelper.getTableData(getClass().getName()+field, element.getViewInfo().getTableId());
		if(null==total){
			return 0;
		}else{
			return total.intValue();
		}
	}
	public void reset(HtmlElement element) {
		// Stores zero rather than removing the entry, so the next count adds to 0.
		HtmlDecoratorHelper.putTableData(getClass().getName()+field,element.getViewInfo().getTableId(), new Integer(0));
	}
	public String getField() {
		return field;
	}
	public void setField(String field) {
		this.field = field;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	private String field;
	private String message;
}
