/*
 * Turns a list of run times into the times at which one step of a report should run, and runs each
 * configured report action at each of those times. configure reads a type, an optional mode and a
 * list of action names, resolving each name to a ReportAction through ReportActionConfig.
 * getExecuteRunTimeList maps each run time to a day, month or year value by the type. For
 * scheduled runs it keeps that value only when a mode applies to the current date.
 * getExecuteTotalCount and execute each build this list afresh when called.
 */
package com.pf.util.systask;

import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.Progress;
import com.pf.util.type.StringUtil;
import com.pf.util.type.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.ConfigurationException;
import org.apache.log4j.Logger;

/**
 * define the time action of report
 */
public class ReportActionTimeAction {
    // time action type
    private String type;
    // time action mode
    private String mode;
    // action list
    private List actionList = new ArrayList();

    public String toString() {
        return getClass().getName() + "[ "
                + "type='" + type + "'"
                + ", mode='" + mode + "'"
                + ", actionList=" + ((actionList == null) ? null : "size:" + actionList.size() + actionList)
                + "]";
    }

    private Logger logger = LoggerUtil.getLogger(this);

    public Logger getLogger() {
        return logger;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public List getActionList() {
        return actionList;
    }

    public void setActionList(List actionList) {
        this.actionList = actionList;
    }

    /**
     * configure the action config list
     * @param config
     * @throws ConfigurationException
     */
    public void configure(Configuration config)
        throws ConfigurationException {
        String hintHead = "configure";
        // type is required, since getAttribute without a default throws ConfigurationException
        // when it is absent. That exception makes the enclosing group's configure fail, and the
        // hierarchy then drops the whole group.
        this.type = config.getAttribute(ReportActionConfig.TAG_ATTR_TYPE);
        this.mode = config.getAttribute(ReportActionConfig.TAG_ATTR_MODE, "");

        // Action names are resolved once, here. A name with no matching action is logged and left
        // out, so the action list can be shorter than the configured names, and the counts use the
        // shorter list.
        this.actionList.clear();

        Configuration[] actionNameConfigSet = config.getChildren(ReportActionConfig.TAG_ACTION_NAME);
        for (int i = 0; i < actionNameConfigSet.length; i++) {
            Configuration actionNameConfig = actionNameConfigSet[i];
            String actionName = actionNameConfig.getValue();
            ReportAction action = ReportActionConfig.getAction(actionName);
            if (null != action) {
                actionList.add(action);
            } else {
                getLogger().warn(hintHead
                        + ", action '" + actionName + "'"
                        + " not defined in the " + ReportActionConfig.TAG_ACTION_TYPE
                        + " config"
                        );
            }
        }
    }

    /**
     * get the report time list according time action type and time action mode
     * @param runTimeList
     * @param execType
     * @return the distinct execute time list
     */
    private List getExecuteRunTimeList(List runTimeList, int execType) {
        String hintHead = "getExecuteRunTimeList";

        List timeList = new ArrayList();

        try {
            // The TreeSet sorts the run times and drops duplicates. A null list makes its
            // constructor throw NullPointerException, and an element that is not a Long throws
            // ClassCastException, either in the TreeSet or at the cast. Both are caught below, so
            // the method returns the times gathered up to that point.
            TreeSet set = new TreeSet(runTimeList);
            Iterator iter = set.iterator();
            while (iter.hasNext()) {
                 Long day = (Long) iter.next();

                 Long typeTime;
                 if (ReportActionConfig.TIMEACTION_TYPE_DAY.equals(type)) {
                     typeTime = day;
                 } else if (ReportActionConfig.TIMEACTION_TYPE_MONTH.equals(type)) {
                     // Integer division drops the lower digits. With month type, 123456 / 100 *
                     // 100 gives 123400; with year type, 123456 / 10000 * 10000 gives 120000.
                     // Several run times can therefore map to one time.
                     typeTime = new Long(day.longValue() / 100 * 100);
                 } else if (ReportActionConfig.TIMEACTION_TYPE_YEAR.equals(type)) {
                     typeTime = new Long(day.longValue() / 10000 * 10000);
                 } else {
                     getLogger().error(hintHead
                                           + ", unsupported time action type"
                                           + ", type = " + type
                                           );
                     // An unsupported type skips every run time, so the list comes back empty and
                     // getExecuteTotalCount reports 0 for this time action.
                     continue;
                 }

                 ArrayList modeTimeList = new ArrayList();
                 // Any exec type other than 0 is handled as a scheduled run.
                 if (execType == 0) {
                     getLogger().info(hintHead
                                          + ", execType is Temp Task, do all actions");
                     modeTimeList.add(typeTime);

                 } else { // schedule task
                     getLogger().info(hintHead
                                          + ", execType is Schedule Task, do actions by mode"
                                          + ", mode = " + mode
                                          );
                     getLogger().debug(hintHead
                                          + ", actionList = " + actionList
                                          );
                     addExecTimeListByMode(hintHead, modeTimeList, typeTime);
                 }

                 for (int i = 0; i < modeTimeList.size(); i++) {
                     Long execTime = (Long) modeTimeList.get(i);
                     // The contains check merges run times that truncate to the same value and
                     // modes that each added the same value. For example, 123456 and 123478 under
                     // month type add 123400 only once. Because truncation keeps the sorted order,
                     // the list stays ascending.
                     if (execTime != null && !timeList.contains(execTime)) {
                        timeList.add(execTime);
                     }
                 }
            }
        } catch (Exception e) {
            getLogger().error(hintHead
                                  + ", split runTimeList into timeList failure"
                                  , e);
        }

        if (getLogger().isDebugEnabled()) {
            getLogger().debug(hintHead
                    + ", type = " + type
                    + ", mode = " + mode
                    + ", execute runTimeList = " + timeList);
        }

        return timeList;
    }

    /**
     * add the type time to the mode time list once for each mode that applies today
     * @param hintHead
     * @param modeTimeList the mode time list to add to
     * @param typeTime
     */
    private void addExecTimeListByMode(String hintHead, ArrayList modeTimeList, Long typeTime) {
        // Modes form a comma-separated list, and each mode that applies adds the same time again,
        // which the caller then dedupes. The day checks use the current date from the default
        // Calendar, not the run time being processed.
        String[] modeSet = StringUtil.split(mode, ",", true);
        if (modeSet != null && modeSet.length > 0) {
            Calendar cal = Calendar.getInstance();
            int currDay = cal.get(Calendar.DAY_OF_MONTH);

            for (int i = 0; i < modeSet.length; i++) {
                 String m = modeSet[i];

                 if (ReportActionConfig.TIMEACTION_MODE_EVERY_DAY_1.equals(m)) {
                     modeTimeList.add(typeTime);
                 } else if (ReportActionConfig.TIMEACTION_MODE_EVERY_DAY_2.equals(m)) {
                     // The every-n-day modes test the day of the month. On day 12 the EVERY_DAY_2,
                     // _3 and _4 checks pass; on day 15 the _3 and _5 checks pass; on day 1 none
                     // of them do.
                     if (currDay % 2 == 0) {
                         modeTimeList.add(typeTime);
                     }
                 } else if (ReportActionConfig.TIMEACTION_MODE_EVERY_DAY_3.equals(m)) {
                     if (currDay % 3 == 0) {
                         modeTimeList.add(typeTime);
                     }
                 } else if (ReportActionConfig.TIMEACTION_MODE_EVERY_DAY_4.equals(m)) {
                     if (currDay % 4 == 0) {
                         modeTimeList.add(typeTime);
                     }
                 } else if (ReportActionConfig.TIMEACTION_MODE_EVERY_DAY_5.equals(m)) {
                     if (currDay % 5 == 0) {
                         modeTimeList.add(typeTime);
                     }

                 } else if (ReportActionConfig.TIMEACTION_MODE_EVERY_MONTH_31.equals(m)) {
                     int minDay = 1;
                     // getActualMaximum gives the length of the current month, so this mode
                     // applies on the first day and on whichever of the 28th to 31st ends that
                     // month.
                     int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

                     if (minDay == currDay || maxDay == currDay) {
                         modeTimeList.add(typeTime);
                     }

                 } else if (ReportActionConfig.TIMEACTION_MODE_EVERY_WEEK_5.equals(m)) {
                     int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
                     // the week always begin at Sunday, Sun = 1, Mon = 2
                     if (dayOfWeek == Calendar.FRIDAY) {
                         modeTimeList.add(typeTime);
                     }
                 } else if (ReportActionConfig.TIMEACTION_MODE_EVERY_WEEK_6.equals(m)) {
                     int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

                     if (dayOfWeek == Calendar.SATURDAY) {
                         modeTimeList.add(typeTime);
                     }
                 } else if (ReportActionConfig.TIMEACTION_MODE_EVERY_WEEK_7.equals(m)) {
                     int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

                     if (dayOfWeek == Calendar.SUNDAY) {
                         modeTimeList.add(typeTime);
                     }

                 } else {
                     // An unknown mode entry is logged and treated as the every-day mode, so an
                     // unrecognised value still runs the actions rather than skipping them.
                     getLogger().error(hintHead
                                           + ", unsupported time action mode"
                                           + ", mode = " + m
                                           + ", use " + ReportActionConfig.TIMEACTION_MODE_EVERY_DAY_1 + " instead"
                                           );
                     modeTimeList.add(typeTime);
                 }
            }

        } else {
            getLogger().debug(hintHead
                                  + ", no explict mode"
                                  + ", use " + ReportActionConfig.TIMEACTION_MODE_EVERY_DAY_1 + " instead"
                                  );
            // When the split gives null or no entries, the time is added once, as with the
            // every-day mode.
            modeTimeList.add(typeTime);
        }
    }

    /**
     * get total execute count
     * @param runTimeList
     * @param execType
     * @return the number of execute times multiplied by the number of actions
     */
    public int getExecuteTotalCount(List runTimeList, int execType) {
        List timeList = getExecuteRunTimeList(runTimeList, execType);
        // For example, three distinct times and two resolved actions give 6. That matches the
        // number of action runs execute performs when it builds the same list.
        return timeList.size() * actionList.size();
    }

    /**
     * dup all action by the report time list
     * @param runTimeList
     * @param progress  record the progress
     */
    public void execute(List runTimeList, Progress progress) {
        String hintHead = "execute";

        long start = System.currentTimeMillis();
        getLogger().info(hintHead
                        + ", start report time action"
                        + ", type = " + this.type
                        + ", mode = " + this.mode
                        );

        // The exec type comes from the Progress, where the hierarchy stored it before counting, so
        // the count and the run apply the same mode rule.
        int execType = progress.getExecType();

        List timeList = getExecuteRunTimeList(runTimeList, execType);

        for (int i = 0; i < timeList.size(); i++) {
            Long time = (Long) timeList.get(i);
            for (int j = 0; j < actionList.size(); j++) {
                 ReportAction action = (ReportAction) actionList.get(j);
                 // Runs are time-major: every action runs for one time before the next time
                 // begins. An exception from an action ends this time action and passes up to the
                 // group, which logs it and moves on to its next time action.
                 action.execute(time, progress);
                 if (getLogger().isDebugEnabled()) {
                    getLogger().debug(hintHead
                                 + ", finish one report action"
                                 + ", type = " + this.type
                                 + ", mode = " + this.mode
                                 + ", progress = " + progress
                                 );
                 }
            }
        }

        long end = System.currentTimeMillis();
        getLogger().info(hintHead
                + ", end report time action"
                + ", type = " + this.type
                + ", mode = " + this.mode
                + ", duration time = " + TimeUtil.toTimespanString(end - start));

    }

}
