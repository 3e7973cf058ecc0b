package com.pf.util.task;

import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.ObjectUtil;
import com.pf.util.type.TimeUtil;

import java.util.Calendar;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * <p>This class is a time based simple task scheduler</p>
 * All the tasks in the running task set have a next run time flag.
 * When the task was run, the trigger was reset. The run time flag of that
 * task was calculated from the trigger.<p>
 *
 */
public class GeneralTaskScheduler implements Runnable {

	/**
	 * Sorted by nextTime through AbstractTask.compareTo, so first() is the earliest task.
	 * addTrigger keeps names unique.
	 */
	TreeSet runningTaskSet = new TreeSet();

	private boolean keepRunning = true;
    private Logger logger = null;

	public GeneralTaskScheduler() {
        logger = LoggerUtil.getLogger(getClass().getName());
    }

	public void start() {
		Thread thread = new Thread(this);

		thread.start();
        String s = "" + ObjectUtil.toBaseClassName(this) + " started";
        logger.info(s);
	}

	public synchronized void stop() {
		keepRunning = false;
	}

	/**
	 * Polling loop: after each wait the earliest task runs only once its nextTime has passed, so a
	 * run can start up to one wait period late.
	 */
	public void run() {
		keepRunning = true;
		int waitingTime = 1000;

		while (this.keepRunning) {
			waitingTime = waitAWhile(waitingTime);
			if (runningTaskSet.isEmpty()) {
				continue;
			} else {
				AbstractTask taskWrapper = null;
				synchronized (this) {
					taskWrapper = getNextTask();
					if (null == taskWrapper){
						// The last task was removed after the check above: poll again as for an
						// empty set.
						waitingTime = 1000;
						continue;
					} else {	
						long leftDuration = getLeftWaitingTime(taskWrapper);
						if (leftDuration < 0) {
							// A task whose previous thread is still alive is moved back by
							// taskDelaySecond instead of getting a second thread.
							if (taskWrapper.isRunningThreadAlive()) {
								delayRunningTask(taskWrapper);
							} else {
								runWaitingTask(taskWrapper);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * add a task to the scheduler tasks
	 */
	public synchronized void addTrigger(AbstractTask task) {
		logger.debug("add trigger -- " + task.getName());

		try {
			// Any task with the same name is dropped first, so re-adding replaces it. Failures
			// here are ignored.
			removeTrigger(task.getName());
		} catch (Exception nse) {
		}

		// while there has a same time in the set, the value of the later
		// one should increase a millisecond
		while (false == runningTaskSet.add(task)) {
			task.setNextTime(task.getNextTime() + 1);
		}
		AbstractTask tw = getNextTask();

		// Wakes the run loop when the new task is first, so an earlier deadline is seen before the
		// current wait ends.
		if ((null == tw) || tw.getName().equals(task.getName())) {
			notifyAll();
		}

        if(logger.isDebugEnabled()) {
           String s = "schedule the task#"+task.getName() + " to time "
                    + TimeUtil.toString(task.getNextTime());
            logger.debug(s);
        }
	}

	/**
	 * remove a running task from the scheduler
	 *
	 * @param name
	 * @throws NoSuchElementException
	 * @throws NullPointerException
	 */
	public synchronized void removeTrigger(String name)
			throws NoSuchElementException, NullPointerException {
		Iterator it = runningTaskSet.iterator();

		while (it.hasNext()) {
			AbstractTask entry = (AbstractTask) it.next();

			if (entry.getName().equals(name)) {
				it.remove();
				logger.debug("remove trigger -- " + name + ", curr trigger size=" + runningTaskSet.size());

				break;
			}
		}
	}

	/**
	 * reschedule this task for its next run
	 *
	 * @param taskWrapper
	 */
	public void rescheduleTrigger(AbstractTask taskWrapper) {
		try {
			removeTrigger(taskWrapper.getName());
		} catch (Exception nse) {
		}

        // A positive count drops by one per run and the task finishes at 0, e.g. 3 gives three
        // runs. A count of 0 finishes after one run. A negative count never reaches 0, so the task
        // repeats.
        int count = taskWrapper.getExecuteCount();
        // if the executeCount was set, the execute counter will count down.
        if(count > 0) {
           count -= 1;
           taskWrapper.setExecuteCount(count);
        }
        if(count == 0) {
            // no need to reschedule this task
            taskWrapper.finish();
            return;
        }

		// The next time is computed from now, not from the previous nextTime, so missed runs are
		// not caught up.
		long time = Calendar.getInstance().getTime().getTime();

		time = taskWrapper.getTimeTrigger().getTimeAfter(time);
		taskWrapper.setNextTime(time);
		addTrigger(taskWrapper);
	}

	/**
	 * get a waiting task from the set
	 *
	 * @param triggerName
	 * @return the task, or null when no task has that name
	 */
	public synchronized AbstractTask getTrigger(String triggerName)
			throws NoSuchElementException {
		Iterator it = runningTaskSet.iterator();
        AbstractTask entry = null;

		while (it.hasNext()) {
			entry = (AbstractTask) it.next();

			if (entry.getName().equals(triggerName)) {
				return entry;
			}
		}

		return null;
	}

	/**
	 * get a view of the running task set
	 *
	 * @return
	 */
	public synchronized Set getRunningTaskSet() {
		// The returned set is new, but the tasks in it are shared.
		return (Set) runningTaskSet.clone();
	}

	/**
	 * Starts the task at once without rescheduling it. nextTime is left as it is.
	 */
	public synchronized void runIt(AbstractTask tw) {
	try {
			doTask(tw);
		} catch (NoSuchElementException ex) {
        }
	}

	private void runWaitingTask(AbstractTask taskWrapper) {
		// doTask only starts the task's thread, so rescheduling happens right away, not after the
		// run ends.
		doTask(taskWrapper);
		rescheduleTrigger(taskWrapper);
	}

	private void delayRunningTask(AbstractTask taskWrapper) {
		logger.info("the running thread is running, " +
                "so the instance of task will delay "+AbstractTask.taskDelaySecond+
                " seconds");
				// keep this task at the top of RunningTaskSet, so it will be
				// executed later
				 long t = taskWrapper.getNextTime();
				 t += AbstractTask.taskDelaySecond * 1000;
		         taskWrapper.setNextTime(t);
                 try{
				     removeTrigger(taskWrapper.getName());
                 } catch (Exception nse) {
                 }
				addTrigger(taskWrapper);
	}

	private int waitAWhile(int waitingTime) {
		try {
			synchronized (this) {
                wait(waitingTime);
			}
		}
		catch (InterruptedException ie) {
			// After an interrupt the wait goes back to 1000 ms, so a wait of 0 does not persist.
			waitingTime = 1000;
		}
		return waitingTime;
	}

	private long getLeftWaitingTime(AbstractTask taskWrapper) {
		long time = Calendar.getInstance().getTime().getTime();
		return taskWrapper.getNextTime() - time;
	}
	private void doTask(final AbstractTask tw) {
        tw.targetTriggered(tw.getName());
	}

	/**
	 * @return the earliest task, or null when the set is empty
	 */
	private synchronized AbstractTask getNextTask() {
		return runningTaskSet.isEmpty() ? null : (AbstractTask)runningTaskSet.first();
	}
}
