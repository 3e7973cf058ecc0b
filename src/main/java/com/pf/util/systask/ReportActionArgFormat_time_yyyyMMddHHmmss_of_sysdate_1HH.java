/*
 * Ignores runTime and returns the current clock minus one hour as a yyyyMMddHHmmss Long, so in the
 * first hour after midnight the date is the previous day's.
 */
package com.pf.util.systask;

import com.pf.util.exception.GeneralException;
import com.pf.util.type.TimeUtil;

import java.util.Calendar;

class ReportActionArgFormat_time_yyyyMMddHHmmss_of_sysdate_1HH implements ReportActionArgFormat{
    public Object format(long runTime,ReportActionArg arg)
        throws GeneralException{
        Calendar cal=Calendar.getInstance();
        cal.add(Calendar.HOUR_OF_DAY,-1);
        return new Long(TimeUtil.toNumber(cal,"yyyyMMddHHmmss"));
    }
}
