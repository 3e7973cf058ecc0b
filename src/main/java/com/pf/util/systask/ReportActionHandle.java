/*
 * Gives a caller one Progress object for starting a report regeneration and polling its state. The
 * constructor creates a fresh Progress that reads as unfinished with zero counts. regenReport
 * passes that same object to the hierarchy, which resets and updates it during the run, and the
 * getters read from it.
 */
package com.pf.util.systask;

import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.Progress;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * the object maintain the report config and report data
 */
public class ReportActionHandle {

    private Logger logger = LoggerUtil.getLogger(this.getClass().getName());

    protected Logger getLogger() {
        return logger;
    }

    private Progress progress;

    public ReportActionHandle() {
        init();
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }

    public boolean isFinished() {
        return progress.isFinished();
    }

    public int getPercent() {
        return progress.getExecutePercent();
    }

    public String getActionName() {
        return progress.getMemo();
    }

    public long getDurationMillisecond() {
        return progress.getDurationMillisecond();
    }

    public void regenReport(String groupName, List runTimeList) {
        String hintHead = "regenReport";
        getLogger().info(hintHead
                        + ", begin to regen report"
                        + ", groupName = " + groupName
                        + ", reportTimeList = " + runTimeList
                        );

        // The hierarchy is fetched from ReportActionConfig on each call, so each call uses the
        // configuration held there at that moment. The call returns only when the run has ended.
        ReportActionHierarchy actionHierarchy = ReportActionConfig.getActionHierarchy();
        actionHierarchy.executeByTempTask(groupName, runTimeList, this.progress);

        getLogger().info(hintHead
                + ", end of gen report"
                + ", groupName = " + groupName);
    }

    private void init() {
        progress = new Progress();
        progress.setFinished(false);
        progress.setTotalCount(0);
        progress.setFinishCount(0);
    }
}
