/*
 * Raised when no parser is available; the one-argument constructor passes an empty user string.
 */
package com.pf.util.filexchg;

public class NoAvailableParserException extends FileExchangeException {
  public NoAvailableParserException(String user,String detail) {
    super(user, detail);
  }

  public NoAvailableParserException(String detail) {
    this("",detail);
  }
}
