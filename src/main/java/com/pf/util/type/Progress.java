/*
 * Counters and timestamps for one long-running job that a worker thread updates while another
 * thread reads them. Every accessor is synchronized on the instance, so each read sees the latest
 * write and the add methods are atomic. A reader that needs several fields to agree with each
 * other must hold the instance's lock itself across the calls.
 */
package com.pf.util.type;

/**
 * The progress of a long job, polled from another thread while the job runs.
 */
public class Progress {
	private boolean finished;
	private int totalCount;
	private int finishCount;
	private long startMillisecond;
	private long endMillisecond;
	/**
	 * Starts as "" rather than null, so toString and readers print an empty memo.
	 */
	private String memo = "";
	private int execType;

	public synchronized boolean isFinished() {
		return finished;
	}

	public synchronized void setFinished(boolean finished) {
		this.finished = finished;
	}

	public synchronized int getTotalCount() {
		return totalCount;
	}

	public synchronized void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public synchronized void addTotalCount(int count) {
		// Lets a job grow its total as it finds more work, so the percent can fall when the total
		// rises.
		this.totalCount += count;
	}

	public synchronized int getFinishCount() {
		return finishCount;
	}

	public synchronized void setFinishCount(int finishCount) {
		this.finishCount = finishCount;
	}

	public synchronized void addFinishCount(int count) {
		this.finishCount += count;
	}

	public synchronized long getStartMillisecond() {
		return startMillisecond;
	}

	public synchronized void setStartMillisecond(long startMillisecond) {
		this.startMillisecond = startMillisecond;
	}

	public synchronized long getEndMillisecond() {
		return endMillisecond;
	}

	public synchronized void setEndMillisecond(long endMillisecond) {
		this.endMillisecond = endMillisecond;
	}

	public synchronized String getMemo() {
		return memo;
	}

	public synchronized void setMemo(String memo) {
		this.memo = memo;
	}

	public synchronized int getExecType() {
		return execType;
	}

	public synchronized void setExecType(int execType) {
		this.execType = execType;
	}

	/**
	 * finishCount * 100 / totalCount; 0 while totalCount is 0.
	 */
	public synchronized int getExecutePercent() {
		// The long cast keeps finishCount * 100 from overflowing int, and integer division
		// truncates, so 2 of 3 gives 66; the result goes over 100 once finishCount passes
		// totalCount.
		return totalCount == 0 ? 0 : (int) ((long) finishCount * 100 / totalCount);
	}

	/**
	 * From start to end, or to now while the end is not set.
	 */
	public synchronized long getDurationMillisecond() {
		// An endMillisecond of 0 means not set; with startMillisecond also 0 the result is the
		// current epoch time.
		return (endMillisecond == 0 ? System.currentTimeMillis() : endMillisecond) - startMillisecond;
	}

	public synchronized String toString() {
		return "Progress[ finished=" + finished + ", totalCount=" + totalCount + ", finishCount=" + finishCount
				+ ", startMillisecond=" + startMillisecond + ", endMillisecond=" + endMillisecond
				+ ", memo='" + memo + "', execType=" + execType + " ]";
	}
}
