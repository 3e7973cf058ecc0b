/*
 * Declares a report executor interface with no methods to implement.
 */
package com.pf.util.systask;

public interface ReportExecutor {

}
