/*
 * Holds the SubConfTimeout settings as static values, filled from the SubConfTimeout child of the
 * configuration. taskConfiguration reads AcceptAfterTimeout and a TimeoutLength string such as
 * 48h, converting it to seconds. getRunTime returns the current time as a yyyyMMddHHmmss number.
 */
package com.pf.util.systask;

import com.pf.util.tasched.TaskConfigurable;
import com.pf.util.task.Task;
import com.pf.util.type.StringUtil;

import org.apache.avalon.framework.configuration.Configuration;

public class SubConfTimeoutTaskWrapper extends SystemTaskWrapper implements TaskConfigurable {
    public static final boolean DEFAULT_ACCEPTAFTERTIMEOUT = false;

    public static final int DEFAULT_TIMEOUT_HOUR = 48;

    /**
     * Static, so the last configuration applies to every instance and to any code reading these
     * fields.
     */
    public static boolean  acceptAfterTimeout = DEFAULT_ACCEPTAFTERTIMEOUT;

    public static int  timeoutSecond = DEFAULT_TIMEOUT_HOUR * 60 * 60;

    public SubConfTimeoutTaskWrapper() {
    }

    public SubConfTimeoutTaskWrapper(Task task) {
        super(task);
    }

    protected int getTaskId() {
        return TASKID_SUBCONFTIMEOUT;
    }

    protected long getRunTime() {
        return getRunTimeByDay("yyyyMMddHHmmss", 0);
    }

    protected String getRunTimeFormat() {
        return "yyyyMMddHHmmss";
    }

    public void taskConfiguration(Configuration config) {
        // A null configuration leaves both static values as they were.
        if (null == config) {
            return;
        }

        Configuration configs = config.getChild("SubConfTimeout");

        acceptAfterTimeout = configs.getChild("AcceptAfterTimeout").getValueAsBoolean(DEFAULT_ACCEPTAFTERTIMEOUT);

        // timeout length is a number followed by a unit: d, h, m or s
        String defaultTime = DEFAULT_TIMEOUT_HOUR + "h";
        String timeoutLength = configs.getChild("TimeoutLength").getValue(defaultTime);
        if (StringUtil.empty(timeoutLength)) {
            timeoutLength = defaultTime;
        }
        // The last character is the unit and the rest the number: 90m gives 5400 and 2d gives
        // 172800; a non-numeric number makes parseInt throw NumberFormatException.
        String length = timeoutLength.substring(0, timeoutLength.length()-1);
        String unit = timeoutLength.substring(timeoutLength.length()-1);
        if ("d".equalsIgnoreCase(unit)) {
            timeoutSecond = Integer.parseInt(length) * 24 * 60 * 60;
        } else if ("h".equalsIgnoreCase(unit)) {
            timeoutSecond = Integer.parseInt(length) * 60 * 60;
        } else if ("m".equalsIgnoreCase(unit)) {
            timeoutSecond = Integer.parseInt(length) * 60;
        } else if ("s".equalsIgnoreCase(unit)) {
            timeoutSecond = Integer.parseInt(length);
        } else {
            // An unrecognised unit falls back to 48 hours, 172800 seconds.
            timeoutSecond = DEFAULT_TIMEOUT_HOUR * 60 * 60;
        }
    }
}
