/*
 * Keeps TaskWrapper entries in a sorted set alongside an inner RunningTaskHeap thread. start
 * launches a thread on this object and then the heap thread; stop clears the running flag and
 * wakes threads waiting on this monitor. runIt looks a trigger up by name and hands it to doTask,
 * logging any failure instead of propagating it. Trigger names join a task name and a time in
 * milliseconds.
 */
package com.pf.util.task;

import com.pf.util.exception.ExceptionUtil;
import com.pf.util.logger.LoggerUtil;
import com.pf.util.tasched.TaskWrapper;

import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * <p>Title: TaskScheduler</p>
 *
 * time based task scheduler skeleton for TaskWrapper entries.
 * get an instance of this task scheduler
 * <pre>
 * if (timeScheduler == null) {
 *   timeScheduler = new TaskWrapperScheduler();
 *   timeScheduler.start();
 * }
 * </pre>
 */
public class TaskWrapperScheduler implements Runnable {

    /**
     * Sorted by the entries' natural ordering; getRunningTask hands out a shallow clone, so
     * callers can iterate it without holding this monitor.
     */
    private TreeSet m_entries = new TreeSet();
    private boolean m_running = true;
    private boolean m_add = false;

    private Logger logger = null;
  	private RunningTaskHeap runningTaskHeap;

    /**
	 * toString
	 *
	 * @return String
	 */
	public String toString() {
		return
			"com.pf.myp.tasched.TaskWrapperScheduler=[ m_entries="
			+ (m_entries == null ? null : ("size:" + m_entries.size()) + m_entries)
			+ ", m_running=" + m_running
			+ ", m_add=" + m_add
			+ " ]";
	}


	public TaskWrapperScheduler() {

        setLogger(LoggerUtil.getLogger("TaskWrapperScheduler"));
        runningTaskHeap = new RunningTaskHeap();
    }

    /**
     * get logger
     * @return Logger
     */
    public Logger getLogger() {
        return logger;
    }

    /**
     * set logger
     * @param logger Logger
     */
    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public void start() {
        Thread t = new Thread(this);

        t.start();
        getLogger().info("TimeScheduler start");
        runningTaskHeap.start();
    }



    public synchronized void addTrigger(
            String trgname, TaskWrapper task) {
    }

    synchronized void removeTrigger(String trgname) throws
                                         NoSuchElementException,
            NullPointerException {
    }

    void rescheduleTrigger(TaskWrapper tw) {
    }

    synchronized TaskWrapper getTrigger(String trgname) throws
          NoSuchElementException {
        return null;

    }

    public Set getRunningTask() {
        return (Set) m_entries.clone();
    }

    /**
     * Holds this monitor for the whole lookup and task call. A NoSuchElementException gets its own
     * log message with ExceptionUtil's text, and any other Exception gets a generic one.
     */
    synchronized void runIt(final String trgname) {
        try {
            final TaskWrapper tw = getTrigger(trgname);
            doTask(tw);

        } catch (NoSuchElementException ex) {
            this.getLogger().error("no task in the scheduler entries, exception = "
                                   + ExceptionUtil.toString(ex), ex);
        } catch (Exception ex) {
            this.getLogger().error("run task in task scheduler failure", ex);
        }
    }

    synchronized void runIt(String trgname, Task task) {

    }

    synchronized void cancelTask(final String trgname) {

    }


    public void run() {

    }


    /**
     * to stop this scheduler
     */
    public synchronized void stop() {
        m_running = false;
        // notifyAll wakes any thread waiting on this scheduler so it can see that m_running is
        // false.
        notifyAll();
    }

    private void doTask(final TaskWrapper tw) {

    }

    private synchronized TaskWrapper getNextTask() {
        // TreeSet.first throws NoSuchElementException when the set is empty.
        return (TaskWrapper) m_entries.first();
    }

    static public String getTriggerName(String taskname, long timemillis) {
        // For example, the task name backup and the time 1000 give backup.1000.
        return taskname + "." + timemillis;
    }

      class RunningTaskHeap extends Thread {
        /**
         * Vector methods are synchronized, so add can be called from other threads without holding
         * this heap's monitor; INTERVAL is 300,000 ms.
         */
        private Vector vect = new Vector();
        // 5 minutes
        final private static long INTERVAL = 5 * 60 * 1000L;
        void add(TaskWrapper task) {
        	vect.add(task);
        }
    	synchronized TaskWrapper getTaskWrapper(String triggerName) {
    		return null;
      	}
      }
  }
