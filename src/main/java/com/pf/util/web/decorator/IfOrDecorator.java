/*
 * Applies its parent's decoration when any of the three field conditions holds, checking them in
 * order and stopping at the first true one; otherwise the content passes through unchanged.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;

/**
 * 一个对象判断的解释器，三个条件中任一成立时执行修饰
 */
public class IfOrDecorator extends AbstractIfConditionDecorator {

	public String decorate(HtmlElement element, String decorated) {
		// Every condition here receives false as its last argument, while IfAndDecorator passes
		// true.
		boolean isTrue = condition(element, field1, value1, isDirect1(), isIftype1(),false)
				||condition(element, field2, value2, isDirect2(), isIftype2(),false)
				||condition(element, field3, value3, isDirect3(), isIftype3(),false);
		if(isTrue){
			return super.decorate(element, decorated);
		}else{
			return decorated;
		}
	}

	

}
