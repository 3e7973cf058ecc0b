/*
 * Creates one WebResourceImpl when the class loads; instance always returns that shared object.
 */
package com.pf.util.web.resource;

/**
 * 资源实例化类
 */
public class WebResourceFactory {
  public static WebResource instance() {
    return _adapter;
  }
  
  private static WebResource _adapter = null;
  
  static {
    _adapter = new WebResourceImpl();
  }
}
