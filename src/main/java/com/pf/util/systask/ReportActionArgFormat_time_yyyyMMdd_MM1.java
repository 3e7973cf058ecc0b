/*
 * Parses runTime as yyyyMMdd, moves forward one calendar month and returns a yyyyMMdd Long; a day
 * past the end of the next month is clamped to that month's last day.
 */
package com.pf.util.systask;

import com.pf.util.exception.GeneralException;
import com.pf.util.type.TimeUtil;

import java.util.Calendar;

class ReportActionArgFormat_time_yyyyMMdd_MM1 implements ReportActionArgFormat{
    public Object format(long runTime,ReportActionArg arg)
        throws GeneralException{
                        Calendar cal=TimeUtil.toCalendar(runTime,"yyyyMMdd");
                        cal.add(Calendar.MONTH,+1);
                        return new Long(TimeUtil.toNumber(cal,"yyyyMMdd"));
    }
}
