/*
 * Wraps a Task as a SystemTaskWrapper that reports the task id TASKID_CDRCLEAN and takes its run
 * time from the current calendar through TimeUtil.toNumberOfyyyyMMdd.
 */
package com.pf.util.systask;

import com.pf.util.task.Task;
import com.pf.util.type.TimeUtil;

import java.util.Calendar;

public class CdrCleanTaskWrapper extends SystemTaskWrapper {
    private int timesOfMaximumRollingIndex=1;

    public CdrCleanTaskWrapper(){
        super();
    }

    public CdrCleanTaskWrapper(Task task){
        super(task);
    }

    public void setTimesOfMaximumRollingIndex(int timesOfMaximumRollingIndex){
        this.timesOfMaximumRollingIndex=timesOfMaximumRollingIndex;
    }

    protected int getTaskId(){
        return TASKID_CDRCLEAN;
    }

    /**
     * Not cached: each call reads the clock again, so two calls on either side of midnight can
     * differ.
     */
    public long getRunTime(){
        Calendar cal = Calendar.getInstance();
        return TimeUtil.toNumberOfyyyyMMdd(cal);
    }

}
