/*
 * Resolves display strings for a class, a field and an optional value from keys of the form
 * className.field[.value]. Each key is looked up first in the static _resourcesMap. When that
 * gives an empty result, the lookup falls back to ResourceUtil through the inherited single-key
 * getFieldResource. Object lookups then repeat with each superclass name until a non-empty string
 * turns up or the hierarchy runs out.
 */
package com.pf.util.web.resource;

import com.pf.util.type.StringUtil;

import java.util.HashMap;

/**
 * 资源键的格式为 类名.字段名[.字段值]；找不到时依次查找父类的同名资源，
 * 最后交由 ResourceUtil 查找。
 */
public class WebResourceImpl extends WebResource {
  
  /**
   * Shared by all instances; stored values are cast to String when read.
   */
  protected static HashMap _resourcesMap = new HashMap();
  
  public String toString() {
    return new StringBuffer("com.pf.util.web.resource.WebResourceImpl=[ ")
        .append("_resourcesMap=").append(
            _resourcesMap == null ? null : new StringBuffer("size:").append(
                _resourcesMap.size()).append(_resourcesMap).toString()).append(" ]").toString();
  }
  
  /**
   * @see com.pf.util.web.resource.WebResource#getFieldResource(java.lang.Object,
   *      java.lang.String)
   */
  public String getFieldResource(Object o, String field) {
    String sValue = null;
    if (o == null) {
      return sValue;
    }
    // For an instance the runtime class name is used, so the concrete class key is tried before
    // any parent.
    sValue = (String) WebResourceImpl._resourcesMap.get(new StringBuffer(getName(o)).append(".")
        .append(field).toString());
    if (StringUtil.empty(sValue)) {
      return getFieldResourceEx(o, new StringBuffer(".").append(field).toString());
    }
    return sValue;
  }
  
  /**
   * @see com.pf.util.web.resource.WebResource#getFieldResource(java.lang.Object,
   *      java.lang.String, java.lang.Object)
   */
  public String getFieldResource(Object o, String field, Object value) {
    String sValue = null;
    // A null object or value gives null, not the empty string that the fallback returns.
    if (o == null || value == null) {
      return sValue;
    }
    sValue = (String) WebResourceImpl._resourcesMap.get(new StringBuffer(getName(o)).append(".")
        .append(field).append(".").append(value.toString()).toString());
    if (StringUtil.empty(sValue)) {
      return getFieldResourceEx(o, new StringBuffer(".").append(field).append(".").append(
          value.toString()).toString());
    }
    return sValue;
  }
  
  public String getClassResource(String className, String field, Object value) {
    String sValue = null;
    if (value == null) {
      return sValue;
    }
    sValue = (String) WebResourceImpl._resourcesMap.get(new StringBuffer(className).append(".")
        .append(field).append(".").append(value.toString()).toString());
    if (StringUtil.empty(sValue)) {
      // No superclass walk here: only the given class name is tried, once in the map and then
      // through ResourceUtil.
      return getClassResourceEx(className, new StringBuffer(".").append(field).append(".").append(
          value.toString()).toString());
    }
    return sValue;
  }
  
  /**
   * 从对象的类开始逐级向父类查找资源，找不到返回空串。
   * 
   * @param o
   */
  private String getFieldResourceEx(Object o, String subkey) {
    Class clazz;
    // 1.Class
    if (o instanceof Class) {
      clazz = (Class) o;
    } else {
      // 2.Object
      clazz = o.getClass();
    }
    String resouceString;
    // Example: for an object of class b.Sub extending b.Base with subkey .state.1, this tries
    // b.Sub.state.1, then b.Base.state.1, then java.lang.Object.state.1, stopping at the first
    // non-empty result or when getSuperclass returns null.
    while (StringUtil.empty(resouceString = getResouce(new StringBuffer(clazz.getName()).append(
        subkey).toString()))
        && null != (clazz = clazz.getSuperclass())) {
      ;
    }
    // Null after the walk becomes the empty string; a non-null empty result is returned as is.
    if (null == resouceString) {
      return "";
    }
    return resouceString;
  }
  
  private String getClassResourceEx(String className, String subkey) {
    String resouceString = getResouce(new StringBuffer(className).append(subkey).toString());
    if (null == resouceString) {
      return "";
    }
    return resouceString;
  }
  
  private String getResouce(String key) {
    String sValue = null;
    sValue = (String) WebResourceImpl._resourcesMap.get(key);
    // Falls back to ResourceUtil when the map has no entry for the key.
    if (null == sValue) {
      return getFieldResource(key);
    }
    return sValue;
  }
  
  private static String getName(Object o) {
    if (o instanceof Class) {
      return ((Class) o).getName();
    }
    return o.getClass().getName();
  }
}
