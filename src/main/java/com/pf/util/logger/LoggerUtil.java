/*
 * Hands out log4j loggers by class, by an object's class, or by name, after configuring log4j once
 * from a properties file under a static path.
 */
package com.pf.util.logger;

import com.pf.systemUtil.ContextManager;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class LoggerUtil {
	public static String logPath = ContextManager.WEBINF_PATH;
	static{
		PropertyConfigurator.configure(logPath + "/log4j.properties");
	}
	public static String getLogPath() {
		return logPath;
	}
	public static void setLogPath(String logPath) {
		LoggerUtil.logPath = logPath;
	}
	public static Logger getLogger() {
		return Logger.getLogger(LoggerUtil.class);
	}

	public static Logger getLogger(Class c) {
		return Logger.getLogger(c.getName());
	}
	public static Logger getLogger(Object obj) {
		return Logger.getLogger(obj.getClass().getName());
	}
	public static Logger getLogger(String className) {
		return Logger.getLogger(className);
	}
}
