/*
 * Zeroes the last two digits of runTime as a Long, for example 12345678 gives 12345600.
 */
package com.pf.util.systask;

import com.pf.util.exception.GeneralException;

class ReportActionArgFormat_time_yyyyMM00 implements ReportActionArgFormat{
    public Object format(long runTime,ReportActionArg arg)
        throws GeneralException{
                        return new Long(runTime/100L*100L);
    }
}
