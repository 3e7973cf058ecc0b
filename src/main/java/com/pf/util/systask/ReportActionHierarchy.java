/*
 * Arranges the configured report groups into an optional pre group, the ordinary groups and an
 * optional post group, and runs them with a shared Progress. configure places each group into one
 * of these three slots by its name. executeByTempTask runs pre, one named group and post;
 * executeByScheduleTask runs pre, every ordinary group in configured order, and then post. Both
 * run methods reset the Progress first, grow its total count before each stage runs and mark it
 * finished in a finally block. They also store an exec type of 0 or 1 in the Progress, which each
 * time action reads back to choose its run times.
 */
package com.pf.util.systask;

import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.Progress;
import com.pf.util.type.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.log4j.Logger;

/**
 * the hierarchy of report action config
 */
public class ReportActionHierarchy {
    // the list of action-group, stored in ReportActionGroup
    private List groupList = new ArrayList();
    // the first group, named sys.pre
    private ReportActionGroup preGroup;
    // the last group, named sys.post
    private ReportActionGroup postGroup;

    public String toString() {
        return getClass().getName() + "[ "
                + "preGroup=" + preGroup
                + ", groupList=" + ((groupList == null) ? null : "size:" + groupList.size() + groupList)
                + ", postGroup=" + postGroup
                + "]";
    }

    private Logger logger = LoggerUtil.getLogger(this);

    public Logger getLogger() {
        return logger;
    }

    public ReportActionHierarchy() {
    }

    /**
     * configure the hierarchy of report action
     * @param config
     */
    public void configure(Configuration config) {
        String hintHead = "configure";

        // All three slots are reset before reading, so a group left out of a new configuration
        // doesn't survive a reconfigure. If neither special name appears, preGroup and postGroup
        // stay null and are skipped at run time.
        preGroup = null;
        postGroup = null;
        groupList.clear();

        Configuration[] actionGroupConfigSet = config.getChildren(ReportActionConfig.TAG_ACTION_GROUP);
        for (int i = 0; i < actionGroupConfigSet.length; i++) {
            Configuration actionGroupConfig = actionGroupConfigSet[i];
            ReportActionGroup actionGroup = new ReportActionGroup();
            try {
                actionGroup.configure(actionGroupConfig);
            } catch (Exception e) {
                getLogger().error(hintHead
                                        + ", configure action-group failure"
                                        + ", actionGroup = " + actionGroup
                                        , e);
                // A group whose configure throws is dropped as a whole and never lands in any
                // slot.
                continue;
            }

            String name = actionGroup.getName();
            // A second group with the pre or post name replaces the first one. Ordinary groups
            // that share a name are all kept, in configured order.
            if (ReportActionConfig.ACTIONGROUP_NAME_SYS_PRE.equals(name)) {
                preGroup = actionGroup;
            } else if (ReportActionConfig.ACTIONGROUP_NAME_SYS_POST.equals(name)) {
                postGroup = actionGroup;
            } else {
                groupList.add(actionGroup);
            }
        }
    }

    /**
     * execute the specify action
     * @param groupName
     * @param runTimeList
     * @param progress record the progress of the report config
     */
    public void executeByTempTask(String groupName, List runTimeList, Progress progress){
        String hintHead = "execute";

        // temp task
        int execType = 0;
        // Resetting the counts, memo and start time means a Progress reused from an earlier run
        // starts from zero. Exec type 0 makes each time action run every time derived from the
        // list and ignore its mode.
        progress.setExecType(execType);
        progress.setFinished(false);
        progress.setFinishCount(0);
        progress.setTotalCount(0);
        progress.setMemo("");
        progress.setStartMillisecond(System.currentTimeMillis());

        try {

            // Only the first group whose name equals groupName runs, because of the break. If none
            // matches, nothing runs, the total stays 0 and the finally block still marks the
            // Progress finished. The pre and post groups run only around a match.
            for (int i = 0; i < groupList.size(); i++) {
                ReportActionGroup actionGroup = (ReportActionGroup) groupList.get(i);
                if (StringUtil.equals(groupName, actionGroup.getName())) {
                    if (preGroup != null) {
                        progress.addTotalCount(preGroup.getExecuteTotalCount(runTimeList, execType));
                        getLogger().info(hintHead
                                                + ", execute action group"
                                                + " name = " + groupName
                                                + ", pre "
                                                );
                        preGroup.execute(runTimeList, progress);
                    }

                    // The total grows in stages: pre's count before pre runs, then the group's
                    // count, then post's count before post runs.
                    progress.addTotalCount(actionGroup.getExecuteTotalCount(runTimeList, execType));
                    getLogger().info(hintHead
                                            + ", execute action group"
                                            + " name = " + groupName
                                            + ", action totalCount = " + progress.getTotalCount()
                                            );

                    actionGroup.execute(runTimeList, progress);

                    if (postGroup != null) {
                        progress.addTotalCount(postGroup.getExecuteTotalCount(runTimeList, execType));
                        getLogger().info(hintHead
                                                + ", execute action group"
                                                + " name = " + groupName
                                                + ", post "
                                                );
                        postGroup.execute(runTimeList, progress);
                    }
                    break;
                }
            }

        } finally {
            // The run is marked finished with an end time even when a step throws, so a caller
            // polling isFinished sees the run end.
            progress.setMemo("");
            progress.setEndMillisecond(System.currentTimeMillis());
            progress.setFinished(true);
        }
    }

    /**
     * execute the specify the action by schedule task
     * @param runTimeList
     * @param progress
     */
    public void executeByScheduleTask(List runTimeList, Progress progress){
        String hintHead = "execute";

        // schedule task
        int execType = 1;
        // With exec type 1, each time action keeps a time only when one of its modes applies to
        // the current date, so the counts and the actions run here depend on the day this is
        // called.
        progress.setExecType(execType);
        progress.setFinished(false);
        progress.setFinishCount(0);
        progress.setTotalCount(0);
        progress.setMemo("");
        progress.setStartMillisecond(System.currentTimeMillis());

        try {
            if (preGroup != null) {
                    progress.addTotalCount(preGroup.getExecuteTotalCount(runTimeList, execType));
                    getLogger().info(hintHead
                                            + ", execute all action"
                                            + ", pre "
                                            );
                    preGroup.execute(runTimeList, progress);
            }

            // All ordinary groups are counted before any of them runs, so they form one stage of
            // the total. For example, if pre counts 2 and two groups count 3 and 4, the total
            // reads 2 while pre runs, then 9, and then 9 plus post's count.
            int totalCount = 0;
            for (int i = 0; i < groupList.size(); i++) {
                ReportActionGroup actionGroup = (ReportActionGroup) groupList.get(i);
                totalCount += actionGroup.getExecuteTotalCount(runTimeList, execType);
            }

            progress.addTotalCount(totalCount);
            getLogger().info(hintHead
                                    + ", execute all action"
                                    + ", action totalCount = " + progress.getTotalCount()
                                    );

            for (int i = 0; i < groupList.size(); i++) {
                ReportActionGroup actionGroup = (ReportActionGroup) groupList.get(i);
                actionGroup.execute(runTimeList, progress);
            }

                if (postGroup != null) {
                        progress.addTotalCount(postGroup.getExecuteTotalCount(runTimeList, execType));
                        getLogger().info(hintHead
                                                + ", execute all action"
                                                + ", post "
                                                );
                        postGroup.execute(runTimeList, progress);
                }

        } finally {
            progress.setMemo("");
            progress.setEndMillisecond(System.currentTimeMillis());
            progress.setFinished(true);
        }
    }

}
