/*
 * Base class of the decorator tree: each subclass renders one aspect of an element, and
 * sub-decorators added through addSubDecorator are the children that subclasses expand. The
 * default two-argument decorate appends this decorator's own output after text already produced,
 * and subclasses override it to wrap or replace that text. Each decorator also carries a decorate
 * type and a map from field name to value, for callers to set and read.
 */
package com.pf.util.web.decorator;

import com.pf.util.logger.LoggerUtil;
import com.pf.util.web.element.HtmlElement;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 描述数据项的输出解释过程的类，为了灵活处理复杂的输出的需要
 * 
 */
public abstract class HtmlDecorator {
  
	/**
	 * 将过程Model数据处理为HtmlElement对象的解释功能接口。
	 * 实现对数据项的修饰功能，每个HtmlDecorator对象都只负责各自的修饰功能。
	 * 多个修饰子处理过程的实现由HtmlDecorator的树形结构决定。根据具体的Model对象数据，按照树结构，由上而下依次展开。		  
	 * @param element 需要被修饰的HtmlElement
	 * @return 解释处理过后的结果字符串
	 */
	public abstract String decorate(HtmlElement element);
	
	/**
	 * For example, if decorated is "a" and decorate(element) returns "b", the result is "ab".
	 */
	public String decorate(HtmlElement element,String decorated){
		return new StringBuffer()
					.append(decorated)
					.append(decorate(element))
					.toString();
	}
	
	public Logger getLogger() {
		return logger;
	}
    /**
     * 添加一个子的解释器
     */
    public void addSubDecorator(HtmlDecorator decorator){
        // Null decorators are ignored and the list is created lazily, so subDecorators stays null
        // until the first add; subclasses therefore check for null before they iterate.
        if(null==decorator){
            return;
        }
        if(null==subDecorators){
            subDecorators = new Vector();
        }
        subDecorators.add(decorator);
    }
  
	public String getDecorateType() {
		return decorateType;
	}
	public void setDecorateType(String decorateType) {
		this.decorateType = decorateType;
	}
	public HashMap getDecorateFieldMap(){
		return decorateFieldMap;
	}
	/**
	 * A repeated field name replaces the earlier value.
	 */
	public void addField(String fieldName,String fieldValue){
		decorateFieldMap.put(fieldName,fieldValue);
	}
    
    //日志打印类
    private Logger logger=LoggerUtil.getLogger();
    //解释方式
    protected String decorateType="";
    //字段名到字段值的表
    protected HashMap decorateFieldMap = new HashMap();
    //二级解释器列表
    protected Vector subDecorators;
    
    
}
