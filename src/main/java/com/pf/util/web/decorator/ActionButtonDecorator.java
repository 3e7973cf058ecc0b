package com.pf.util.web.decorator;

/**
 * Always reports an action link, so ButtonDecorator leaves out the &nbsp; padding on both sides.
 */
public class ActionButtonDecorator extends ButtonDecorator{
	public boolean isActionLink() {
		return true;
	}
	
}
