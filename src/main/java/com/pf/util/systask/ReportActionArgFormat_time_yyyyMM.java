/*
 * Returns runTime divided by 100 as a Long, for example 12345678 gives 123456.
 */
package com.pf.util.systask;

import com.pf.util.exception.GeneralException;

class ReportActionArgFormat_time_yyyyMM implements ReportActionArgFormat{
    public Object format(long runTime,ReportActionArg arg)
        throws GeneralException{
                        return new Long(runTime/100L);
    }
}
