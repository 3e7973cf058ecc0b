/*
 * Receives error and warning messages tied to a line number, plus info messages, and exposes a
 * string result.
 */
package com.pf.util.filexchg;

public interface Recoder {
  public void error(int lineNumber,String mesg);
  public void warn(int lineNumber,String mesg);
  public void info(String mesg);
  public String getString();
}
