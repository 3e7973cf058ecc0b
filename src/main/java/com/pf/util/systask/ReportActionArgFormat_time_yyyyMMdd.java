/*
 * Returns runTime unchanged, boxed as a Long, so the argument equals the run time itself.
 */
package com.pf.util.systask;

import com.pf.util.exception.GeneralException;

class ReportActionArgFormat_time_yyyyMMdd implements ReportActionArgFormat{
    public Object format(long runTime,ReportActionArg arg)
        throws GeneralException{
                        return new Long(runTime);
    }
}
