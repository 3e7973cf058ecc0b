/*
 * Applies its parent's decoration only when all three field conditions hold, and otherwise returns
 * the content unchanged. The conditions are checked in order and evaluation stops at the first
 * false one.
 */
package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;

/**
 * 一个对象判断的解释器，三个条件都成立时才执行修饰
 */
public class IfAndDecorator extends AbstractIfConditionDecorator {

	public String decorate(HtmlElement element, String decorated) {
		// Every condition here receives true as its last argument, while IfOrDecorator passes
		// false.
		boolean isTrue = condition(element, field1, value1, isDirect1(), isIftype1(),true)
				&&condition(element, field2, value2, isDirect2(), isIftype2(),true)
				&&condition(element, field3, value3, isDirect3(), isIftype3(),true);
		if(isTrue){
			return super.decorate(element, decorated);
		}else{
			return decorated;
		}
	}

	

}
