/*
 * Base class for system tasks: subclasses override getTaskId, getRunTime and getRunTimeFormat, and
 * build run times with getRunTimeByDay or getRunTimeByMonth, which format a shifted current clock
 * as a number. DailyReservedHour and MonthlyReservedDate are static, so one setting shifts every
 * task.
 */
package com.pf.util.systask;

import com.pf.util.tasched.TaskWrapper;
import com.pf.util.task.Task;
import com.pf.util.type.TimeUtil;

import java.util.Calendar;

public abstract class SystemTaskWrapper extends TaskWrapper {
    // Constants
    public static final int TASKID_RPT = 1;

    public static final int TASKID_CDRBAK = 2;

    public static final int TASKID_SYSTEMCLEAN = 3;

    public static final int TASKID_RPTMONTHLY = 4;

    public static final int TASKID_SUBCONFTIMEOUT = 5;

    public static final int TASKID_AUDIT = 6;

    public static final int TASKID_ANALYSESERVICE = 7;

    public static final int TASKID_CDRCLEAN = 8;

    public static final int TASKID_ANALYSEFEE = 9;

    public static final int DEFAULT_DAILY_RESERVERED_HOUR = 12;

    public static final int DEFAULT_MONTHLY_RESERVERED_DATE = 1;

    public static int  DailyReservedHour = DEFAULT_DAILY_RESERVERED_HOUR;

    public static int  MonthlyReservedDate = DEFAULT_MONTHLY_RESERVERED_DATE;

    // Template methods
    protected int getTaskId() {
        return 0;
    }

    protected long getRunTime() {
        return 0;
    }

    protected String getRunTimeFormat() {
        return "yyyyMMdd";
    }

    public SystemTaskWrapper() {
    }

    public SystemTaskWrapper(Task task) {
        super(task);
    }

    /**
     * Moves the current time by offsetHour hours and parses the formatted text as a long; at 09:00
     * an offset of -12 gives the previous day's yyyyMMdd.
     */
    protected long getRunTimeByDay(String pattern, int offsetHour) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR_OF_DAY, offsetHour);
        String time = TimeUtil.toString(cal, pattern);
        return Long.parseLong(time);
    }

    protected long getRunTimeByMonth(String pattern, int offsetMonth) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, offsetMonth);
        // Then steps back MonthlyReservedDate days; on the first of a month with the default 1,
        // this lands in the previous month.
        cal.add(Calendar.DAY_OF_MONTH, 0 - MonthlyReservedDate);
        String time = TimeUtil.toString(cal, pattern);
        long rt = Long.parseLong(time);
        // Clears the last two digits, so with yyyyMMdd the day part becomes 00.
        rt = (rt / 100) * 100;
        return rt;
    }
}
