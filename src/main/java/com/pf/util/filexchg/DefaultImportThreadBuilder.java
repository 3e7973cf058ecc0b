/*
 * Holds only a class-named log4j logger behind a private static accessor and an empty no-argument
 * constructor; it contains no building logic.
 */
package com.pf.util.filexchg;

import com.pf.util.logger.LoggerUtil;

import org.apache.log4j.Logger;

/**
 * 默认的导入处理逻辑类
 * 
 */

public class DefaultImportThreadBuilder {
    /**
     * log句柄
     */
    private static final Logger theLogger = LoggerUtil
            .getLogger(DefaultImportThreadBuilder.class.getName());

    /**
     * @return the logger
     */
    private static Logger getLogger() {
        return theLogger;
    }

    public DefaultImportThreadBuilder() {
    }
}
