package com.pf.util.systask;

import com.pf.util.task.Task;

/**
 * defination of the {@link SystemTaskWrapper wrapper} for
 * the monthly report {@link Task task}.
 */
public class RptMonthlyTaskWrapper extends SystemTaskWrapper 	{
	private int RPTMONTHLYDATE;

	public RptMonthlyTaskWrapper() 	{
		super();
	}
	
	public RptMonthlyTaskWrapper(Task task) 	{
		super(task);
	}


    protected int getTaskId() {
    	return TASKID_RPTMONTHLY;
    }

	/**
	 * Builds the run time with the yyyyMMdd pattern, passing the negated RPTMONTHLYDATE as the
	 * month argument.
	 */
	protected long getRunTime() 	{
		return getRunTimeByMonth("yyyyMMdd", 0-RPTMONTHLYDATE);
	}
}
