/*
 * Report task wrapper with id TASKID_RPT whose run time is the yyyyMMdd of the current time moved
 * back 24×RPT_DATE plus DailyReservedHour hours.
 */
package com.pf.util.systask;

import com.pf.util.task.Task;

public class RptTaskWrapper extends SystemTaskWrapper {
    private int RPT_DATE;

    public RptTaskWrapper(Task task) {
        super(task);
    }

    protected int getTaskId() {
        return TASKID_RPT;
    }

    protected long getRunTime() {
        return getRunTimeByDay("yyyyMMdd", -24 * RPT_DATE - SystemTaskWrapper.DailyReservedHour);
    }
}
