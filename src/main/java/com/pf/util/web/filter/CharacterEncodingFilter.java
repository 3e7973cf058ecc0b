/*
 * Sets the request character encoding before handing the request down the filter chain, and logs
 * any failure raised further down before rethrowing it. The encoding starts as UTF-8 and init
 * replaces it with the characterEncoding init parameter when one is present. The value sits in a
 * static field, so the most recent init applies to every instance and is what getCharacterEncoding
 * reports.
 */
package com.pf.util.web.filter;

import com.pf.util.exception.ExceptionUtil;
import com.pf.util.logger.LoggerUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.log4j.Logger;

public class CharacterEncodingFilter implements Filter {
  
  public static final String CHARACTER_ENCODING = "UTF-8";
  
  private static String characterEncoding = CharacterEncodingFilter.CHARACTER_ENCODING;
  
  private Logger logger = LoggerUtil.getLogger(this);
  
  public static String getCharacterEncoding() {
    return characterEncoding;
  }
  
  public void init(FilterConfig filterConfig) throws ServletException {
    try {
      String encoding = filterConfig.getInitParameter("characterEncoding");
      // keep the default encoding when the init parameter is not configured
      if (encoding != null) {
        characterEncoding = encoding;
      }
    } catch (Exception e) {
      logger.error("init character encoding filter failure", e);
    }
  }
  
  public void destroy() {
  }
  
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
      throws IOException, ServletException {
    // Done before the chain so later parameter reads decode with this encoding; the container
    // ignores it once parameters have already been read.
    request.setCharacterEncoding(characterEncoding);
    try {
      chain.doFilter(request, response);
    } catch (Throwable e) {
      StringBuffer sb = new StringBuffer("chain doFilter failure");
      // Only a ServletException carries a root cause, which is added to the log message alongside
      // the exception itself.
      if (e instanceof ServletException) {
        ServletException se = (ServletException) e;
        sb.append(new StringBuffer(", rootCause : ").append(
            ExceptionUtil.toString(se.getRootCause())).toString());
      }
      this.logger.error(sb.toString(), e);
      throw e;
    }
  }
}
