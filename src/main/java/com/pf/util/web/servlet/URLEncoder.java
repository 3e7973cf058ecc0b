/*
 * Contract for turning a URL string into its encoded form.
 */
package com.pf.util.web.servlet;

public interface URLEncoder {
  public String encodeURL(String url);
}
