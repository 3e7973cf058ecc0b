/*
 * Base class for a file-import worker. It holds the data container, task name, sync and import
 * policies and a go flag, along with per-thread counters for loaded, done, failed and filtered
 * lines and an accumulated error text. Subclasses override the start, doTask and end hooks, which
 * here do nothing or return false, and report progress through the add and sub counter methods.
 * Both loggers must be set through setLogger and setErrorLogger before recordImportFailture runs,
 * because it dereferences both.
 */
package com.pf.util.filexchg;

import com.pf.util.exception.GeneralException;
import com.pf.util.tasched.TaskProcessListener;
import com.pf.util.tasched.TaskWrapper;
import com.pf.util.type.StringUtil;
import com.pf.util.type.TimeUtil;

import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * 文件内容导入线程抽象类
 * 
 */

public abstract class AbstractImportThread implements FileImportable {
	protected DataContainer dataContainer;
	protected String taskName;
	protected int syncPolicy;
	protected int importPolicy;
	/**
	 * Starts true and is changed only through the synchronized setGo, which is package-private, or
	 * by subclasses directly.
	 */
	protected boolean go = true;
	protected TaskWrapper taskWrapper;
	// 每个线程处理完成的记录条数
	private int lineDone = 0;
	// 需要处理导入的文件的所有行数,即载入行数
	private long lineLoad = 0;
	// 导入过程中处理失败的行数
	private long lineFail = 0;
	// 导入过程中滤掉不用处理的行数
	private long lineFilte = 0;
	// 导入过程中的错误
	private String importError = "";

	/**
	 * Filled by addTaskProcessListener; a Vector keeps insertion order and accepts duplicates.
	 */
	private Vector taskProcessListeners = new Vector();

	private Logger logger;
	private Logger errorLogger;
	// 线程索引
	private int threadIndex = 0;

	public String toString() {
		// For the listeners it prints the size followed by the Vector's own text, for example
		// size:2[a, b].
		return new StringBuffer()
				.append("com.pf.mss.filexchg.AbstractImportThread=[")
				.append(" dataContainer=").append(dataContainer).append(",")
				.append(" taskName='").append(taskName).append("'").append(",")
				.append(" threadIndex=").append(threadIndex).append(",")
				.append(" syncPolicy=").append(syncPolicy).append(",")
				.append(" importPolicy=").append(importPolicy).append(",")
				.append(" go=").append(go).append(",")
				.append(" taskWrapper=").append(taskWrapper).append(",")
				.append(" lineDone=").append(lineDone).append(",")
				.append(" lineLoad=").append(lineLoad).append(",")
				.append(" lineFail=").append(lineFail).append(",")
				.append(" lineFilte=").append(lineFilte).append(",")
				.append(" importError=").append(importError).append(",")
				.append(" taskProcessListeners=").append(
						(null == taskProcessListeners ? null : new StringBuffer().append("size:").append(taskProcessListeners.size()).append(taskProcessListeners)))
				.append(" ]").toString();
	}

	public int getThreadIndex() {
		return threadIndex;
	}

	public void setThreadIndex(int threadIndex) {
		this.threadIndex = threadIndex;
	}

	public long getLineDone() {
		return lineDone;
	}

	protected void addLineDone(long iLine) {
		// lineDone is an int, so the compound assignment narrows the long argument to int.
		lineDone += iLine;
	}

	protected void subLineDone(long iLine) {
		lineDone -= iLine;
	}

	public long getLineLoad() {
		return lineLoad;
	}

	public void addLineLoad(long iLine) {
		// The add and sub methods are plain adjustments with no bounds check, so a sub call can
		// undo an earlier add or take a counter below zero.
		lineLoad += iLine;
	}

	public void subLineLoad(long iLine) {
		lineLoad -= iLine;
	}

	public long getLineFail() {
		return lineFail;
	}

	public void addLineFail(long iLine) {
		lineFail += iLine;
	}

	public void subLineFail(long iLine) {
		lineFail -= iLine;
	}

	public long getLineFilte() {
		return lineFilte;
	}

	public void addLineFilte(long iLine) {
		lineFilte += iLine;
	}

	public void subLineFilte(long iLine) {
		lineFilte -= iLine;
	}

	public String getImportError() {
		return importError;
	}

	public void addImportError(String error) {
		// Input that StringUtil.empty accepts is skipped; every accepted message gets a leading
		// newline, so adding "a" then "b" to the initial "" gives "\na\nb".
		if (!StringUtil.empty(error))
			importError = importError + "\n" + error;
	}

	public Logger getLogger() {
		return logger;
	}

	public void setLogger(Logger logger) {
		this.logger = logger;
	}

	public Logger getErrorLogger() {
		return errorLogger;
	}

	public void setErrorLogger(Logger errorLogger) {
		this.errorLogger = errorLogger;
	}

	/**
	 * 初始化
	 *
	 */
	protected void start() {
	}

	/**
	 * 任务处理
	 *
	 * @param object :Object
	 * @return:boolean
	 * @throws GeneralException
	 */
	protected boolean doTask(Object object) throws GeneralException {
		// Default hook reports false for any object; subclasses override it to handle one unit of
		// work.
		return false;
	}

	/**
	 * 完成处理
	 *
	 */
	protected void end() {
	}

	/**
	 * 设定是否继续标识
	 *
	 * @param value
	 */
	synchronized void setGo(boolean value) {
		go = value;
	}

	/**
	 * 返回是否继续标识
	 *
	 * @return:boolean
	 */
	public boolean isGo() {
		return go;
	}

	/**
	 * 记录导入错误信息
	 *
	 * @param content List
	 * @param ex Exception
	 */
	protected void recordImportFailture(List content, Exception ex) {
		// content must be non-null, and both loggers must already be set, or this throws
		// NullPointerException.
		int size = content.size();
		getLogger().error("Import " + taskName
				+ " infomation error, see error log for detail", ex);
		Logger errlog = getErrorLogger();
		errlog.error("time = " + TimeUtil.toString(System.currentTimeMillis())
				+ ", size = " + size, ex);
		// The rows are dumped one per line only when info is enabled on the error logger, so
		// raising that logger above info keeps only the timestamp and size line.
		if (errlog.isInfoEnabled()) {
			for (int i = 0; i < size; i++) {
				errlog.info(content.get(i).toString());
			}
		}
	}

	public void addTaskProcessListener(TaskProcessListener listener) {
		taskProcessListeners.add(listener);
	}
}
