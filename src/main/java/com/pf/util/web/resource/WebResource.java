/*
 * Abstract lookup of display strings: subclasses resolve keys built from an object or class plus a
 * field and value, while the single-key methods go straight to ResourceUtil.
 */
package com.pf.util.web.resource;

import com.pf.util.resource.ResourceUtil;

/**
 * 资源数据分发接口，定义和资源相关的接口，后续由
 * 该接口发布资源的新的接口
 * 
 * @see com.pf.util.resource
 */
public abstract class WebResource {
  /**
   * 根据类名或对象和字段名得到资源字符串
   */
  abstract public String getFieldResource(Object object, String field);
  
  /**
   * 根据类名或对象，字段名和字段值得到资源字符串
   */
  abstract public String getFieldResource(Object object, String field, Object value);
  
  /**
   * Looks up by a class name given as a string rather than by an object.
   */
  abstract public String getClassResource(String className, String field, Object value);
  
  /**
   * 根据字段值得到资源字符串
   */
  public String getFieldResource(String field) {
    return ResourceUtil.getResourceString(field);
  }
  
  /**
   * 根据字段名和一个参数得到资源字符串
   */
  public String getFieldResource(String field, String arg1) {
    return ResourceUtil.getResourceString(field, arg1);
  }
  
  public String getFieldResource(String field, String arg1, String arg2) {
    return ResourceUtil.getResourceString(field, arg1, arg2);
  }
}
