/*
 * Base for ReportExecutor implementations, giving each a log4j logger named after its runtime
 * class through getLogger.
 */
package com.pf.util.systask.report;

import com.pf.util.logger.LoggerUtil;
import com.pf.util.systask.ReportExecutor;

import org.apache.log4j.Logger;

/**
 Abstract Report Executor
 */
public abstract class AbstractReportExecutor implements ReportExecutor {
    // Logger
    private Logger logger = LoggerUtil.getLogger(this.getClass().getName());

    protected Logger getLogger() {
        return logger;
    }
}
