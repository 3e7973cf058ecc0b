package com.pf.util.web.taglib;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class ParamTag extends TagSupport{

	public int doStartTag()
		throws JspTagException{
		ParamAncestorTag paramAncestor = (ParamAncestorTag)findAncestorWithClass(this, paramAncestorTagClass == null ? (paramAncestorTagClass = loadClass("com.pf.util.web.taglib.ParamAncestorTag")) : paramAncestorTagClass);

		if (paramAncestor == null)
			throw new JspTagException();
		else{

			paramAncestor.addParam(_name, _value);
			return 1;
		}
	}

	public void setName(String name){

		_name = name;
	}

	public void setValue(String value){

		_value = value;
	}

	private String _name;
	private String _value;
	static Class paramAncestorTagClass;

	static Class loadClass(String x0){
		try	{
			return Class.forName(x0);
		} catch (ClassNotFoundException e){
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
