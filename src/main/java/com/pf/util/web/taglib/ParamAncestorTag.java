/*
 * Lets a nested ParamTag pass a name and value to its enclosing tag.
 */
package com.pf.util.web.taglib;

public interface ParamAncestorTag{

	public abstract void addParam(String name, String value);
}
