/*
 * Ordered list of HtmlDecorator objects built from the "decorator" children of one node. Each one
 * is created by type name through HtmlDecoratorFactory, given its other attributes as properties
 * and fields, and given its nested decorators as sub decorators. The merge methods combine this
 * list with a parent's list, one method for each extends type. Each returns either a new instance
 * over a new Vector, or one of the two inputs unchanged, and neither input's list is modified.
 */
package com.pf.util.web.xmldata;

import com.pf.util.type.ObjectUtil;
import com.pf.util.web.decorator.HtmlDecorator;
import com.pf.util.web.decorator.ObjectHtmlDecorator;
import com.pf.util.web.decorator.Shareable;
import com.pf.util.web.element.HtmlDecoratorFactory;

import java.util.Vector;

import org.apache.avalon.framework.configuration.Configuration;

/**
 * XmlDecorators
 *
 */
public class XmlDecorators extends XmlData {
	public final static String TOKEN_TYPE = "type";
	public final static String TOKEN_DECORATOR = "decorator";
	/** constructor */
	public XmlDecorators(Configuration c,XmlData parent,String decoratorBase) 
	throws XmlDataException {
		// No container is recorded for a decorator list, only the element that owns it.
		super(c,null,parent);
		checkConfiguration(c);
		Configuration[] dcs = c.getChildren(TOKEN_DECORATOR);
		for(int i = 0;i<dcs.length;i++) {
			addDecorator(getDecoratorFromConfig(dcs[i],decoratorBase));
		}
	}
	/**
	 * 创建一个没有配置的空decorators
	 */
	private XmlDecorators() {
		// Has no node, so checkConfiguration is skipped; merge results use this and have no owner.
		super(null,null,null);
	}
	/**
	 * 创建一个使用给定decorator列表的decorators
	 */
	private XmlDecorators(Vector v) {
		// Keeps the given Vector itself rather than a copy.
		this();
		decorators = v;
	}

	private HtmlDecorator getDecoratorFromConfig(Configuration c,String decoratorBase) {
		HtmlDecorator decorator = null;
		// A short name is prefixed with the base, e.g. "Bold" with base "a.b" becomes "a.b.Bold";
		// names starting with "com." are used as given. A missing "type" makes dClass null, and
		// the resulting exception is logged, so the method returns null, which addDecorator
		// ignores.
		String dClass = c.getAttribute(TOKEN_TYPE,null);
		try {
			if(!dClass.startsWith("com.")) 
				dClass =new StringBuffer().
		    	append(decoratorBase).append(".").
		    	append(dClass).toString();
			else
				if(getLogger().isDebugEnabled()) {
					getLogger().debug(new StringBuffer().
						append("use user defined decorator type, ").
						append("type = ").append(dClass).toString());
				}
			decorator = HtmlDecoratorFactory.create(dClass);
			String[] attributeNames = c.getAttributeNames();
			// a declaration with its own attributes or sub decorators gets its own instance, not the shared one
			if(decorator instanceof Shareable && (attributeNames.length>1 || c.getChildren(TOKEN_DECORATOR).length>0))
				decorator = (HtmlDecorator)decorator.getClass().newInstance();
			decorator.setDecorateType(dClass);
			
			// "type" always counts as one attribute, so the count test above only creates a fresh
			// instance when there are others. Every other attribute is added as a field, and is
			// also set as a bean property when the decorator is an ObjectHtmlDecorator.
			for(int j = 0;j< attributeNames.length;j++) {
				String key = attributeNames[j];
				if(!TOKEN_TYPE.equals(key)) {
					String value = c.getAttribute(key);
					if(decorator instanceof ObjectHtmlDecorator) {
						ObjectUtil.setStringProperty(decorator,key,value);
					}
					decorator.addField(key,value);
				}
			}
		} catch(Exception e) {
			getLogger().error("get deocrator from config failure",e);
		}
		
		if(decorator!=null) {
			// Nested decorators are built recursively with the same base, and only when the outer
			// one was created.
			Configuration[] subdcs = c.getChildren(TOKEN_DECORATOR);
			for(int j = 0;j<subdcs.length;j++) {
				decorator.addSubDecorator(
					getDecoratorFromConfig(subdcs[j],decoratorBase));
			}
		}
		
		return decorator;
	}

	public void addDecorator(HtmlDecorator decorator) {
		if(null!=decorator) decorators.add(decorator);
	}
	/** 
	 * 把父的decorator和this的合并，this在前，父在后
	 */
	public XmlDecorators addDecorator(XmlDecorators xmlDecorators) {
		// If either list is empty, the other object itself is returned, not a copy. E.g. this
		// [A,B] with parent [C] gives [A,B,C].
		if(null==xmlDecorators || xmlDecorators.size()==0) return this;
		if(size()==0) return xmlDecorators;
		Vector v = new Vector(size()+xmlDecorators.size());
		v.addAll(decorators);
		v.addAll(xmlDecorators.decorators);
		XmlDecorators newDecorators = new XmlDecorators();
		newDecorators.decorators = v;
		
		return newDecorators;
	}
	/**
	 * 把父的decorator和this的合并，父在前，this在后
	 */
	public XmlDecorators reverseAddDecorator(XmlDecorators xmlDecorators) {
		// E.g. this [A,B] with parent [C] gives [C,A,B].
		if(null==xmlDecorators || xmlDecorators.size()==0) return this;
		if(size()==0) return xmlDecorators;
		Vector v = new Vector(size()+xmlDecorators.size());
		v.addAll(xmlDecorators.decorators);
		v.addAll(decorators);
		
		return new XmlDecorators(v);
	}
	/**
	 * 在父的相应索引处增加this的decorator，isReplaceIndex为true时替换父在该索引处的decorator
	 */
	public XmlDecorators insertDecorator(
		XmlDecorators xmlDecorators,int index,boolean isReplaceIndex) {
		// With parent [P0,P1,P2] and this [A] at index 1, insert gives [P0,A,P1,P2] and replace
		// gives [P0,A,P2]. An index past the end keeps the whole parent list and then appends this
		// list. The index is tested before this list's size, so a negative index returns this list
		// even when it is empty.
		if(null==xmlDecorators  || xmlDecorators.size()==0) return this;
		if(index<0) return this;// from 0 to parent.size-1
		if(size()==0) return xmlDecorators;
		Vector v = new Vector(xmlDecorators.size()+size());
		for(int i = 0;i < xmlDecorators.size() && i < index;i++) {
			// get 0 to index-1
			v.add(xmlDecorators.decorators.elementAt(i));//parent list
		}
		v.addAll(decorators);
		if(isReplaceIndex) {// in replace operation, get index+1 to size-1
			for(int i = index + 1;i < xmlDecorators.size();i++)
				v.add(xmlDecorators.decorators.elementAt(i));			
		} else {// in insert operation, get index to size-1
			for(int i = index;i < xmlDecorators.size();i++)
				v.add(xmlDecorators.decorators.elementAt(i));
		}
		
		return new XmlDecorators(v);
	}
	/**
	 * 在父的相应索引处移除
	 */
	public XmlDecorators removeDecorator(XmlDecorators xmlDecorators,int index) {
		// This list's own entries play no part; only the parent list is copied and shortened. E.g.
		// [P0,P1,P2] at index 1 gives [P0,P2]. An index out of range returns the parent unchanged.
		if(null==xmlDecorators) return this;
		if(index<0 || index>=xmlDecorators.size()) return xmlDecorators;// from 0 to parent.size-1
		Vector v = new Vector(xmlDecorators.decorators);
		v.remove(index);
		
		return new XmlDecorators(v);
	}
	/**
	 * 从父节点中去掉定义中的，相同对象之间是判断class名称是否相同
	 */
	public XmlDecorators excludeDecorator(XmlDecorators xmlDecorators) {
		// Compares runtime class names, not decorateType. E.g. with this [X] and parent [X2,Y],
		// where X2 is also an X, the result is [Y].
		if(null==xmlDecorators) return this;
		if(size()==0) return xmlDecorators;
		Vector v = new Vector(xmlDecorators.size());
		for(int i = 0;i<xmlDecorators.size();i++) {
			boolean isExclude = false;
			for(int j = 0;j<size();j++) {
				HtmlDecorator excludeDecorator = (HtmlDecorator)decorators.elementAt(j);
				HtmlDecorator parentDecorator = (HtmlDecorator)xmlDecorators.decorators.elementAt(i);
				if(excludeDecorator.getClass().getName().equals(parentDecorator.getClass().getName())) {
					isExclude = true;
					break;
				}
			}
			if(!isExclude) v.add(xmlDecorators.decorators.elementAt(i));
		}
		
		return new XmlDecorators(v);
	}

	public HtmlDecorator[] getDecorators(){
		// A copy, so changing the array leaves the list untouched.
		HtmlDecorator[] ds = new HtmlDecorator[decorators.size()];
		decorators.copyInto(ds);
		return ds;
	}

	public int size() {
		return decorators.size();
	}
	/** Decorators */
	private Vector decorators = new Vector();
}
