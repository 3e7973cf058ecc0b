/*
 * Returns runTime divided by 10000 as a Long, for example 12345678 gives 1234.
 */
package com.pf.util.systask;

import com.pf.util.exception.GeneralException;

class ReportActionArgFormat_time_yyyy implements ReportActionArgFormat{
    public Object format(long runTime,ReportActionArg arg)
        throws GeneralException{
                        return new Long(runTime/10000L);
    }
}
