/*
 * Builds one ReportAction for each action child of the configuration, and lets callers find an
 * action by its name with a linear search.
 */
package com.pf.util.systask;

import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.log4j.Logger;

/**
 * define the execute type of report
 */
public class ReportActionType {
    private List actionList = new ArrayList();

    public String toString() {
        return getClass().getName() + "[ "
                + "actionList=" + ((actionList == null) ? null : "size:" + actionList.size() + actionList)
                + "]";
    }

    private Logger logger = LoggerUtil.getLogger(ReportActionType.class);

    public Logger getLogger() {
        return logger;
    }

    public ReportActionType() {
    }

    /**
     * configure the action-type config
     * @param config
     */
    public void configure(Configuration config) {
        String hintHead = "configure";

        // Cleared first so a repeated configure replaces the earlier actions.
        actionList.clear();
        Configuration[] actionConfigSet = config.getChildren(ReportActionConfig.TAG_ACTION);
        for (int i = 0; i < actionConfigSet.length; i++) {
            Configuration actionConfig = actionConfigSet[i];
            ReportAction action = new ReportAction();
            try {
                // configure is called on the new action before it is added. If it throws, the
                // error is logged and the loop continues, so the broken action is never added and
                // can't be found by name later.
                action.configure(actionConfig);
            } catch (Exception e) {
                getLogger().error(hintHead
                                        + ", configure action failure"
                                        + ", action = " + action
                                        , e);
                continue;
            }
            actionList.add(action);
        }
    }

    /**
     * get action by name
     * @param actionName
     * @return the action, or null if no action has that name
     */
    public ReportAction getAction(String actionName) {
        // The search returns the first match in configured order, so when two actions share a
        // name, the later one is never returned. The cost grows with the number of actions.
        for (int i = 0; i < actionList.size(); i++) {
            ReportAction action = (ReportAction) actionList.get(i);
            if (StringUtil.equals(action.getName(), actionName)) {
                return action;
            }
        }
        return null;
    }
}
