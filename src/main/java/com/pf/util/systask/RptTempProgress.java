package com.pf.util.systask;

import com.pf.util.type.Progress;

/**
 * Once constructed, finished stays false and end time stays 0, because both setters below are
 * overridden to do nothing.
 */
class RptTempProgress extends Progress
{
	RptTempTaskWrapper rptTaskWrapper;
	/**
	 * Initial state goes through super because the overriding setters would ignore these values.
	 */
	public RptTempProgress(RptTempTaskWrapper rptTaskWrapper)
    {
    	this.rptTaskWrapper = rptTaskWrapper;
        super.setFinished(false);
        super.setTotalCount(0);
        super.setFinishCount(0);
        super.setStartMillisecond(System.currentTimeMillis());
        super.setEndMillisecond(0);
        super.setMemo("");
    }
	
	public void setFinished(boolean flag) {
		// ignored: the finished state is not changed through this progress
    }
	
	public void setEndMillisecond(long endMillisecond) {
		// ignored: the end time is not changed through this progress
    }
}
