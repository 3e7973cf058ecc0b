/*
 * Parses runTime as yyyyMMdd, moves back one day and returns a yyyyMMdd Long; Calendar.add carries
 * across month and year boundaries, so the first day of a month yields the last day of the month
 * before.
 */
package com.pf.util.systask;

import com.pf.util.exception.GeneralException;
import com.pf.util.type.TimeUtil;

import java.util.Calendar;

class ReportActionArgFormat_time_yyyyMMdd_1dd implements ReportActionArgFormat{
    public Object format(long runTime, ReportActionArg arg)
        throws GeneralException{
                        Calendar cal=TimeUtil.toCalendar(runTime,"yyyyMMdd");
                        // the previous calendar day
                        cal.add(Calendar.DAY_OF_MONTH, -1);
                        return new Long(TimeUtil.toNumber(cal,"yyyyMMdd"));
    }
}
