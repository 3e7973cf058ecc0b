/*
 * Base for decorators that render an element as HTML, carrying an optional CSS class and id.
 */
package com.pf.util.web.decorator;

public abstract class ObjectHtmlDecorator extends HtmlDecorator{

	private String styleclass;									// 对象显示样式	
	private String id;												// 对象关键字
	
	/**
	 * A null styleclass yields an empty string, so callers can append the attribute
	 * unconditionally.
	 */
	public String getStyleclassString(){
		return styleclass==null?"":new StringBuffer().append(" class=\"").append(styleclass).append("\" ").toString();
	}
	public String getStyleclass() {
		return styleclass;
	}
	public void setStyleclass(String styleclass) {
		this.styleclass = styleclass;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	
}
