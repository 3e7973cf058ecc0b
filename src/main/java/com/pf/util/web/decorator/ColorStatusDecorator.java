/*
 * Gives two views of a status value: decorate(element) looks up its display text as a field
 * resource, and decorate(element, decorated) wraps text rendered earlier in a font tag coloured by
 * that value.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;
import com.pf.util.web.resource.WebResourceFactory;

public class ColorStatusDecorator extends ObjectHtmlDecorator implements Shareable {

	public static final int GREY = -1;

	public static final int BLUE = 0;

	public static final int BROWN = 1;

	public static final int RED = 2;
	
	public static final String RED_STR = "1";
	
	public static final String BLUE_STR = "2";

	public String decorate(HtmlElement element) {
		return WebResourceFactory.instance().getFieldResource(element.getObject(), element.getField(), element.getPureValue());
	}

	public String decorate(HtmlElement element, String decorated) {
		
		Object o = element.getPureValue();
		String color="black";
		// Integer 2 is red, 1 brown and 0 blue; String "1" is red and "2" blue, so the two kinds
		// of code differ, with Integer 1 brown but "1" red. Every other value, GREY's -1 included,
		// stays black.
		if(o instanceof Integer){
			switch (((Integer)o).intValue()) {
			case RED: 
					color = "red";
					break; 
			case BROWN: 
					color = "brown";
					break; 
			case BLUE: 
					color = "blue"; 
					break; 
			default:
				
			} 
			
		}else if (o instanceof String) {
			if(RED_STR.equals(o)){
				color = "red";
			}else if(BLUE_STR.equals(o)){
				color = "blue";
			}
		}
		
		return new StringBuffer().append("<font color=\"").append(color).append("\">").append(decorated).append("</font>").toString();
	}
}
