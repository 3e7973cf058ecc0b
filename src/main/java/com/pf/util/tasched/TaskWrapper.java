/*
 * Base for task wrappers: holds the Task and a logger obtained per instance from LoggerUtil.
 */
package com.pf.util.tasched;

import com.pf.util.logger.LoggerUtil;
import com.pf.util.task.Task;

import org.apache.log4j.Logger;

/**
 * Base TaskExecutorWrapper
 */
public abstract class TaskWrapper {
    /**
     * Stays null when the no-argument constructor is used.
     */
    protected Task task;

    private Logger logger = LoggerUtil.getLogger(this);

    public TaskWrapper() {
    }

    public TaskWrapper(Task task) {
        this.task = task;
    }

    public Logger getLogger() {
        return logger;
    }
}
