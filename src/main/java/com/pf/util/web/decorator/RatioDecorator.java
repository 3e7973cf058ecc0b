/*
 * Renders a percentage value as a small two-cell table: the number, shown to two decimals, next to
 * a bar image whose width scales with the ratio.
 */
package com.pf.util.web.decorator;

import com.pf.util.type.NumberUtil;
import com.pf.util.web.element.HtmlElement;

public class RatioDecorator extends ObjectHtmlDecorator {
	
	private String message;
	private String direct = "true";
	private String field = null;

	public String decorate(HtmlElement element) {
		Object pureValue = element.getPureValue();
		String ratio = String.valueOf(pureValue);
		// A null value or one without a percent sign shows as 0%, with an empty bar.
		double ratioValue = ratio.indexOf("%") < 0 ? 0 : NumberUtil.toDouble(ratio.substring(0, ratio.indexOf("%")));
		// Only the text before the first "%" is parsed, so "37.5%" gives 37.5, which is printed as
		// 37.50.
		ratio = new StringBuffer().append(" <table width=100 border=0 cellpadding=0 cellspacing=0><tr><td width=50 height=20>").append(NumberUtil.toString(ratioValue,2)).append("%</td><td width=50>").toString();
		String tdValue = "";

		if (ratioValue != 0){
			
			// The bar is half the percentage in pixels, fitting the 50-wide cell: 37.5% gives
			// width=18.75 and 100% gives 50. The image path is resolved against the request's
			// context path.
			tdValue = new StringBuffer().append("<img src=").append(element.getRequest().getContextPath()).append("/img/vote.gif width=").append(ratioValue*50/100).append(" height=9>").toString();
		}else
			tdValue+="&nbsp;";
		String trtable = "</td></tr></table>";
		
		
	    return new StringBuffer().append(ratio).append(tdValue).append(trtable).toString();
	}
	
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getDirect() {
		return direct;
	}
	public boolean isDirect() {
		return "true".equals(direct);
	}
	public void setDirect(String direct) {
		this.direct = direct;
	}
	public String getField() {
		return field;
	}
	public void setField(String field) {
		this.field = field;
	}
    
}
