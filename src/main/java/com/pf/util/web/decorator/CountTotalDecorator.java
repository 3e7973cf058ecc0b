package com.pf.util.web.decorator;

import com.pf.util.web.element.HtmlElement;

/**
 * 一个计数解释器，分组变化时不清零
 *
 */
public class CountTotalDecorator extends CountableDecorator {
	/* (non-Javadoc)
	 * @see com.pf.util.web.decorator.CountableDecorator#reset(HtmlElement)
	 */
	public void reset(HtmlElement element) {
	}

}
