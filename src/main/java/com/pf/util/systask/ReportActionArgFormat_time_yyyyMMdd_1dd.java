package com.pf.util.systask;

import com.pf.util.exception.GeneralException;
import com.pf.util.type.TimeUtil;

import java.util.Calendar;
import java.util.Date;

class ReportActionArgFormat_time_yyyyMMdd_1dd implements ReportActionArgFormat{
    public Object format(long runTime, ReportActionArg arg)
        throws GeneralException{
                        Calendar cal=TimeUtil.toCalendar(runTime,"yyyyMMdd");
                        // Subtracts 24 hours in milliseconds from the start of runTime's day, then
                        // reads the date back to get the previous day.
                        Date d = new Date(cal.getTime().getTime() - 24L * 3600L * 1000L );
                        cal.setTime(d);
                        return new Long(TimeUtil.toNumber(cal,"yyyyMMdd"));
    }
}
