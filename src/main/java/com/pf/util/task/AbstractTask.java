/*
 * Base for tasks run by a time scheduler: a subclass supplies run(), and this class turns the
 * execute mode, start timestamp and interval into an Avalon TimeTrigger and a first run time,
 * nextTime. init must be called after those settings, because the trigger is built only there.
 * Each trigger call starts run() on a new thread unless the thread from the previous call is still
 * alive. compareTo orders tasks by nextTime. GeneralTaskScheduler relies on that to keep tasks in
 * a TreeSet, take the earliest one, and later ask the trigger for the next time after now.
 */
package com.pf.util.task;

import com.pf.util.logger.LoggerUtil;
import com.pf.util.type.TimeUtil;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Calendar;

import org.apache.avalon.cornerstone.services.scheduler.CronTimeTrigger;
import org.apache.avalon.cornerstone.services.scheduler.PeriodicTimeTrigger;
import org.apache.avalon.cornerstone.services.scheduler.Target;
import org.apache.avalon.cornerstone.services.scheduler.TimeTrigger;
import org.apache.log4j.Logger;

/**
 * this class is a super class for every task in the task package.
 *  
 */
public abstract class AbstractTask
		implements Target, Serializable, Runnable, Comparable {

    protected AbstractTask() {
    }

	public String toString() {
        return getClass().getName()
                + "[ isRunningThreadAlive=" + isRunningThreadAlive()
                + ", startTimestamp=" + startTimestamp
                + ", executeMode=" + executeMode
                + ", timeIntervalSecond=" + timeIntervalSecond
                + ", executeCount=" + executeCount
                + ", timeTrigger=" + timeTrigger
                + ", name='" + name + "'"
                + ", nextTime=" + nextTime
                + "]";
	}

    /**
     * Short form used in the trigger log line: the name, and the next run time as formatted by
     * TimeUtil.
     */
    private String toBasicInfo() {
        String format = "[ name={0}, runTime={1}]";
        return MessageFormat.format(format, new Object[] {
                getName(),
                TimeUtil.toString(getNextTime())
        });
    }

	/**
	 * Execute modes read by initTimeTrigger. Any value outside these constants has no case there,
	 * so init leaves timeTrigger null and nextTime unchanged.
	 */
	public static final int EXECUTEMODE_IMMEDIATE = 1;
	public static final int EXECUTEMODE_TIME_INTERVAL = 2;
	public static final int EXECUTEMODE_EVERY_MINUTE = 3;
	public static final int EXECUTEMODE_EVERY_HOUR = 4;
	public static final int EXECUTEMODE_EVERY_DAY = 5;
	public static final int EXECUTEMODE_EVERY_WEEK = 6;
	public static final int EXECUTEMODE_EVERY_MONTH = 7;
	public static final int EXECUTEMODE_EVERY_YEAR = 8;

	/**
	 * Durations in milliseconds: MINUTE is 60,000, HOUR 3,600,000, DAY 86,400,000 and WEEK
	 * 604,800,000; the products are long arithmetic because MINUTE is long.
	 */
	public static final long MINUTE = 60L * 1000L;
	public static final long HOUR = 60 * MINUTE;
	public static final long DAY = 24 * HOUR;
	public static final long WEEK = 7 * DAY;

	// delay applied when the previous run is still alive
	public static final int taskDelaySecond = 60;

	/**
	 * Thread started by the latest targetTriggered call; it is null until the first one, and
	 * isRunningThreadAlive and toString treat null as not running.
	 */
	protected Thread runningThread = null;
	// start time
	private Calendar startTimestamp;
	private int executeMode;
	private long timeIntervalSecond;
	/**
	 * GeneralTaskScheduler counts this down after each run while it is positive and finishes the
	 * task at zero. So 3 gives three runs, the default 0 gives one run, and a negative value
	 * repeats without end.
	 */
	protected int executeCount;
	protected String name;
	// trigger instance
	protected TimeTrigger timeTrigger;
	// the next time to trigger this task
	protected long nextTime;
	protected Logger logger = LoggerUtil.getLogger(this);

	/**
	 * initialize timer, called after execute mode was set
	 */
	protected void init() {
		// The trigger and nextTime are computed only here, so later changes to mode, start or
		// interval take effect only when init runs again.
		timeTrigger = initTimeTrigger();
	}

	/**
	 * called in time set, see org.apache.avalon.cornerstone.services.scheduler.TimeTrigger
	 */
	public void targetTriggered(String name) {
        logger.info("targetTriggered, task = "+toBasicInfo());
		// While a run is still in progress no second thread is started; this trigger call is
		// dropped after the log line.
		if ((null != runningThread) && runningThread.isAlive()) {
			logger.info("the running thread "+runningThread.getName()+
                    " is running, " +
                    "so the instance of task will delay "+taskDelaySecond+
                    " seconds");
		} else {
			// A new Thread is needed each time because a finished thread cannot be restarted;
			// run() executes on it, not on the caller's thread.
			runningThread = new Thread(this);
			runningThread.start();
		}
	}

	/**
	 * GeneralTaskScheduler calls this instead of rescheduling once executeCount reaches zero; here
	 * it only logs, adding the full state at debug level.
	 */
	public void finish() {
		logger.info("task finish");
		if (logger.isDebugEnabled()) {
			logger.debug("task = " + this.toString());
		}
	}

	/**
	 * initTimeTrigger
	 * 
	 * @return TimeTrigger, or null for an unsupported execute mode
	 */
	private TimeTrigger initTimeTrigger() {
		TimeTrigger t = null;
		Calendar now = Calendar.getInstance();
		// Without a start timestamp the current time is used, so for example EVERY_DAY set up at
		// 14:37 fires daily at 14:37.
		Calendar executeTime = startTimestamp;
		if (executeTime == null) {
			executeTime = now;
		}

		long time;

		time = now.getTime().getTime();

		switch (executeMode) {
			case EXECUTEMODE_IMMEDIATE :
				t = new PeriodicTimeTrigger(-1,
                        -1);
				break;
			case EXECUTEMODE_TIME_INTERVAL :

				long timeBegin = executeTime.getTime().getTime();
				// Aligns runs to the start time plus whole intervals. For a 600 s interval and a
				// start 1,000,000 ms ago, -1,000,000 % 600,000 is -400,000, which the next step
				// raises to 200,000, so the first run comes 200 s from now. timeIntervalSecond
				// must be positive, since zero makes the remainder throw ArithmeticException.
				int offset = (int) ((timeBegin - time)
                        % (timeIntervalSecond * 1000));
				if (offset < 0) {
					offset += (int) timeIntervalSecond * 1000;
				}
				t = new PeriodicTimeTrigger(offset, (int) timeIntervalSecond * 1000);
				break;
			case EXECUTEMODE_EVERY_MINUTE :
				// time interval = 1 minute
				t = new CronTimeTrigger(-1, -1, -1, -1, -1, false);
				break;
			case EXECUTEMODE_EVERY_HOUR :
				// time interval = 1 hour
				t = new CronTimeTrigger(executeTime.get(Calendar.MINUTE),
                        -1, -1, -1, -1, false);
				break;
			case EXECUTEMODE_EVERY_DAY :
				// time interval = 1 day
				t =  new CronTimeTrigger(executeTime.get(Calendar.MINUTE),
                        executeTime.get(Calendar.HOUR_OF_DAY),
                        -1, -1, -1, false);
				break;

			// The true flag goes with passing DAY_OF_WEEK here; the other cron modes pass DATE or
			// -1 in that place, with false.
			case EXECUTEMODE_EVERY_WEEK :
				// time interval = 1 week
				t = new CronTimeTrigger(executeTime.get(Calendar.MINUTE),
                        executeTime.get(Calendar.HOUR_OF_DAY),
                        executeTime.get(Calendar.DAY_OF_WEEK),
                        -1, -1, true);
				break;
			case EXECUTEMODE_EVERY_MONTH :
				// time interval = 1 month
				t = new CronTimeTrigger(executeTime.get(Calendar.MINUTE),
                        executeTime.get(Calendar.HOUR_OF_DAY),
                        executeTime.get(Calendar.DATE),
                        -1, -1, false) {
					// In December the library gives January of the same year, so a past time
					// is moved on by a year.
					public long getTimeAfter(long moment) {
						Calendar next = Calendar.getInstance();
						next.setTimeInMillis(super.getTimeAfter(moment));
						// Only a result at or before moment is moved; the day, hour and minute it
						// carries are kept.
						if (next.getTimeInMillis() <= moment)
							next.add(Calendar.YEAR, 1);
						return next.getTimeInMillis();
					}
				};
				break;
			// Calendar.MONTH is zero-based (January is 0) and is passed as read.
			case EXECUTEMODE_EVERY_YEAR :
				// time interval = 1 year
				t = new CronTimeTrigger(executeTime.get(Calendar.MINUTE),
                        executeTime.get(Calendar.HOUR_OF_DAY),
                        executeTime.get(Calendar.DATE),
                        executeTime.get(Calendar.MONTH),
                        -1, false);
				break;
		    default :
                return null;
		}

		// nextTime is the trigger's first time after now, not after the start timestamp, so a past
		// start does not schedule runs in the past.
		nextTime = t.getTimeAfter(time);

		return t;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TimeTrigger getTimeTrigger() {
		return timeTrigger;
	}

	public Calendar getStartTimestamp() {
		return startTimestamp;
	}

	public void setStartTimestamp(Calendar startTime) {
		this.startTimestamp = startTime;
	}

	public int getExecuteMode() {
		return executeMode;
	}

	public void setExecuteMode(int executeMode) {
		this.executeMode = executeMode;
	}

	public long getTimeIntervalSecond() {
		return timeIntervalSecond;
	}

	public void setTimeIntervalSecond(long timeIntervalSecond) {
		this.timeIntervalSecond = timeIntervalSecond;
	}

	public long getNextTime() {
		return nextTime;
	}

	public void setNextTime(long nextTime) {
		this.nextTime = nextTime;
	}

	public int getExecuteCount() {
		return executeCount;
	}

	public void setExecuteCount(int executeCount) {
		this.executeCount = executeCount;
	}

	/**
	 * return the state of the running thread
	 * @return boolean
	 */
	public boolean isRunningThreadAlive() {
		boolean isAlive = false;

		if ((null != runningThread) && runningThread.isAlive())
			isAlive = true;

		return isAlive;
	}

	/**
	 * for sortable set of task
	 */
	public int compareTo(Object o) {
		// Tasks with the same nextTime compare as equal, so a TreeSet keeps only one of them;
		// GeneralTaskScheduler.addTrigger raises nextTime by 1 ms until the add succeeds. The cast
		// throws ClassCastException for any object that is not an AbstractTask.
		AbstractTask other = (AbstractTask) o;
		if (getNextTime() < other.getNextTime()) {
			return -1;
		} else if (getNextTime() > other.getNextTime()) {
			return 1;
		} else {
			return 0;
		}
	}


    protected void waitAWhile(int waitingTimeMillis) {
        try {
            synchronized (this) {
                // Holds this task's monitor only while waiting, so a notify or notifyAll on this
                // task ends the wait early. Catching InterruptedException leaves the thread's
                // interrupt flag cleared.
                wait(waitingTimeMillis);
            }
        } catch (InterruptedException ie) {
            // interruption only ends the wait early
        }
	}
}
