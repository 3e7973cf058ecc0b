/*
 * Holds a named, ordered list of time actions built from configuration and runs them against a
 * list of run times. configure reads the group name and creates one ReportActionTimeAction per
 * time-action child. execute walks those time actions in list order, passing each the same run
 * times and Progress. getExecuteTotalCount adds up their counts so a caller can size the Progress
 * before execute runs.
 */
package com.pf.util.systask;

import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.Progress;
import com.pf.util.type.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.log4j.Logger;

/**
 * define the execute step of report
 */
public class ReportActionGroup {
    // group name
    private String name;
    // time action list
    private List timeActionList = new ArrayList();

    public String toString() {
        return getClass().getName() + "[ "
                + "name='" + name + "'"
                + ", timeActionList=" + ((timeActionList == null) ? null : "size:" + timeActionList.size() + timeActionList)
                + "]";
    }

    private Logger logger = LoggerUtil.getLogger(ReportActionGroup.class);

    public Logger getLogger() {
        return logger;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getTimeActionList() {
        return timeActionList;
    }

    public void setTimeActionList(List timeActionList) {
        this.timeActionList = timeActionList;
    }

    /**
     * configure the time-action config list
     * @param config
     * @throws ConfigurationException
     */
    public synchronized void configure(Configuration config)
        throws ConfigurationException {
        // getAttribute without a default throws ConfigurationException when the attribute is
        // absent, so a group with no name fails here before its list is touched.
        this.name = config.getAttribute(ReportActionConfig.TAG_ATTR_NAME);

        // Clears and refills whatever list is held, including one passed to setTimeActionList, so
        // a repeated configure replaces the earlier time actions. If a child's configure throws,
        // the list keeps only the time actions built before it.
        this.timeActionList.clear();

        Configuration[] timeActionConfigSet = config.getChildren(ReportActionConfig.TAG_TIME_ACTION);
        for (int i = 0; i < timeActionConfigSet.length; i++) {
            Configuration timeActionConfig = timeActionConfigSet[i];
            ReportActionTimeAction timeAction = new ReportActionTimeAction();
            timeAction.configure(timeActionConfig);
            timeActionList.add(timeAction);
        }
    }

    /**
     * dup the action by the report time, it called to gen report data
     * @param runTimeList
     */
    public void execute(List runTimeList, Progress progress) {
        String hintHead = "execute";

        long start = System.currentTimeMillis();
        getLogger().info(hintHead
                        + ", begin report group"
                        + ", group = " + this.name
                        + ", reportTimeList = " + runTimeList
                        );

        // A null list stops the group before any time action runs. getExecuteTotalCount has no
        // such check and hands null to each time action, which gives a count of zero there because
        // the TreeSet built from it throws and the exception is caught.
        if (null == runTimeList) {
            getLogger().error(hintHead
                    + ", run time list is null");
            return;
        }

        for (int i = 0; i < timeActionList.size(); i++) {
            ReportActionTimeAction timeAction = (ReportActionTimeAction) timeActionList.get(i);
            try {
                // An exception from one time action is logged and the loop moves on to the next. A
                // failure therefore skips only the remaining times and actions of that time
                // action, and Progress keeps whatever counts it had reached.
                timeAction.execute(runTimeList, progress);
            } catch (Exception e) {
                getLogger().error(hintHead
                                        + ", report group time action execute failure"
                                        + ", group = " + name,
                                    e);
                if (getLogger().isDebugEnabled()) {
                    getLogger().debug(hintHead
                            + ", time action = " + timeAction);
                }
            }
        }

        long end = System.currentTimeMillis();
        getLogger().info(hintHead
                + ", end report group"
                + ", group = " + this.name
                + ", duration time = " + TimeUtil.toTimespanString(end - start));
    }

    public int getExecuteTotalCount(List runTimeList, int execType) {
        int totalCount = 0;
        for (int i = 0; i < timeActionList.size(); i++) {
            ReportActionTimeAction timeAction = (ReportActionTimeAction) timeActionList.get(i);

            totalCount += timeAction.getExecuteTotalCount(runTimeList, execType);
        }
        return totalCount;
    }

}
