/*
 * Configures a temporary report task that covers a span of days, and writes report progress back
 * onto its Task. taskConfiguration parses the task's argument text into a map, keeps the action
 * group name, and turns the start and end days, read as yyyyMMdd, into runTimeList through
 * createRunTimeList. setTaskProcessSpecial copies a Progress snapshot into a map and stores it on
 * the task as process-special XML. groupName and runTimeList stay null until taskConfiguration has
 * run.
 */
package com.pf.util.systask;

import com.pf.util.tasched.TaskConfigurable;
import com.pf.util.task.Task;
import com.pf.util.type.Progress;
import com.pf.util.type.StringUtil;
import com.pf.util.type.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.avalon.framework.configuration.Configuration;

public class RptTempTaskWrapper extends RptTaskWrapper implements TaskConfigurable {
    private String groupName;
    private List runTimeList;

    public RptTempTaskWrapper(Task task) {
        super(task);
    }

    public void taskConfiguration(Configuration config) {
        // The task's argument text becomes a map keyed by RptTaskConfig tags, and every value
        // below is read from it.
        Map map = RptTaskConfig.toReportExecuteArgumentMap(task.getArgumentSpecial());
        
        // The group name comes from the TAG_ActionGroupName entry, passed through toEmptySafe with
        // an empty fallback.
        this.groupName = StringUtil.toEmptySafe((String) map.get(RptTaskConfig.TAG_ActionGroupName), "");
        
        String startDay = (String)map.get(RptTaskConfig.TAG_StartDay);
        String endDay = (String)map.get(RptTaskConfig.TAG_EndDay);
        
        // Both day strings are parsed with the yyyyMMdd pattern; if either parse yields null,
        // runTimeList ends up empty rather than null.
        runTimeList = createRunTimeList(TimeUtil.toCalendar(startDay, "yyyyMMdd"), TimeUtil.toCalendar(endDay, "yyyyMMdd"));
    }

    /**
     * Returns an empty list, after logging an error, as soon as either calendar is null; otherwise
     * returns the list TimeUtil.toLongListOfyyyyMMdd builds from start to end.
     */
    private List createRunTimeList(Calendar startCal, Calendar endCal) {
        String hintHead = "createRunTimeList";

        // get temp report start date
        List list = new ArrayList();
        if (null == startCal) {
            getLogger().error("createRunTimeList, get start calendar null");
            return list;
        }
        // The guard skips building the message when debug logging is off.
        if (getLogger().isDebugEnabled()) {
            getLogger().debug(new StringBuffer().append("createRunTimeList, startCal = ").append(TimeUtil.toNumberOfyyyyMMdd(startCal)).toString());
        }

        // get temp report end date
        if (null == endCal) {
            getLogger().error("createRunTimeList, get end calendar null");
            return list;
        }
        if (getLogger().isDebugEnabled()) {
            getLogger().debug(new StringBuffer().append("createRunTimeList, endCal = ").append(TimeUtil.toNumberOfyyyyMMdd(endCal)).toString());
        }

        // build the day list from start to end
        list = TimeUtil.toLongListOfyyyyMMdd(startCal, endCal);
        getLogger().debug(new StringBuffer().append("createRunTimeList, runTimeList = ").append(list).toString());
        return list;
    }

    /**
     * With a null progress the defaults are written: not finished, empty memo, zero counts, and no
     * start, end or duration entries.
     */
    private void setTaskProcessSpecial(Task task, Progress progress) {
        String hintHead = "setTaskProcessSpecial";

        boolean reportFinished = false;
        String reportMemo = "";
        long reportTotal = 0;
        long reportFinish = 0;
        long reportStartTimeMillis = 0;
        long reportEndTimeMillis = 0;

        if (progress != null) {
            reportFinished = progress.isFinished();
            reportMemo = progress.getMemo();
            reportTotal = progress.getTotalCount();
            reportFinish = progress.getFinishCount();
            reportStartTimeMillis = progress.getStartMillisecond();
            reportEndTimeMillis = progress.getEndMillisecond();

            if (getLogger().isInfoEnabled()) {
                StringBuffer hintStatus = new StringBuffer().append(hintHead).append(", report temp task ")
                    .append(", finished = ").append(reportFinished)
                    .append(", memo = ").append(reportMemo)
                    .append(", totalCount = ").append(reportTotal)
                    .append(", finishCount = ").append(reportFinish)
                    .append(", startTimeMillis = ").append(reportStartTimeMillis)
                    .append(", endTimeMillis = ").append(reportEndTimeMillis);
                getLogger().info(hintStatus.toString());
            }
        }

        Map map = new HashMap();
        map.put(Task.TAG_REPORTFINISHED, new Boolean(reportFinished));
        map.put(Task.TAG_REPORTTOTALCOUNT, new Long(reportTotal));
        map.put(Task.TAG_REPORTFINISHCOUNT, new Long(reportFinish));
        map.put(Task.TAG_REPORTMEMO, reportMemo);
        // A start of 0 or less counts as unset and leaves the start-time key out of the map.
        if (reportStartTimeMillis > 0) {
            map.put(Task.TAG_STARTTIME, new Long(reportStartTimeMillis));
        }
        // DurationTime is end minus start: a start of 1000 and an end of 4000 gives 3000. It is
        // left out when start is 0 or negative.
        if (reportEndTimeMillis > 0) {
            map.put(Task.TAG_ENDTIME, new Long(reportEndTimeMillis));
            if (reportStartTimeMillis > 0) {
                map.put(Task.TAG_DURATIONTIME, new Long(reportEndTimeMillis - reportStartTimeMillis));
            }
        }
        // The task's whole process-special value is replaced by the XML built from this map.
        task.setProcessSpecial(Task.toProcessSpecialXml(map));
    }
}
