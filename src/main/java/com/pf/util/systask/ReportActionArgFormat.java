/*
 * Strategy that turns a report argument into a value for a run time.
 */
package com.pf.util.systask;

import com.pf.util.exception.GeneralException;

interface ReportActionArgFormat {
    public Object format(long runTime,ReportActionArg arg)
        throws GeneralException;
}
