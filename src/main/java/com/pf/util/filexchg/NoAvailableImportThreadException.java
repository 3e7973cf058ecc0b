/*
 * Raised when no import thread is available; the one-argument constructor passes an empty user
 * string.
 */
package com.pf.util.filexchg;

public class NoAvailableImportThreadException extends FileExchangeException {
  public NoAvailableImportThreadException(String user,String detail) {
    super(user, detail);
  }

  public NoAvailableImportThreadException(String detail) {
    this("",detail);
  }
}
