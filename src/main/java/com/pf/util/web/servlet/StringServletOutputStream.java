/*
 * Servlet output stream that copies every byte written into the supplied ByteArrayOutputStream, so
 * the caller can read the collected output from it.
 */
package com.pf.util.web.servlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletOutputStream;

public class StringServletOutputStream extends ServletOutputStream {
  
  public StringServletOutputStream(ByteArrayOutputStream baos) {
    super();
    _baos = baos;
  }
  
  public void write(int b) throws IOException {
    _baos.write(b);
  }
  
  private ByteArrayOutputStream _baos = null;
}
