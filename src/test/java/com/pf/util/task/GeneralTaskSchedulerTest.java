/*
 * Exercises GeneralTaskScheduler with CountingTask, an AbstractTask that counts its runs, can
 * block inside run until released, and records which thread triggered it. The tests cover triggers
 * kept by name and ordered by next time, execute counts that end a task, a still-running task
 * being put off, the next time each execute mode computes from a start timestamp, and the
 * scheduler loop surviving an emptied set. Every task and every started scheduler is recorded in
 * lists, so the @After method can release blocked runs and stop all scheduler threads. Timing
 * checks poll through waitFor instead of sleeping a fixed time.
 */
package com.pf.util.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

public class GeneralTaskSchedulerTest {

	/** Counts its runs; may block in run; remembers the scheduler thread that triggered it. */
	static class CountingTask extends AbstractTask {
		final AtomicInteger runs = new AtomicInteger();
		final CountDownLatch release = new CountDownLatch(1);
		/**
		 * The flag is set by the test thread and read in run on another thread, hence volatile.
		 */
		volatile boolean block;
		volatile boolean finished;
		/**
		 * Recording the scheduler thread lets a test join it after stop.
		 */
		volatile Thread triggeredBy;

		CountingTask(String name, int mode, Calendar start, long intervalSecond, int count) {
			setName(name);
			setExecuteMode(mode);
			setStartTimestamp(start);
			setTimeIntervalSecond(intervalSecond);
			setExecuteCount(count);
			// init comes after every setter, because the next time read right after construction
			// depends on the mode, start and interval set above.
			init();
		}

		public void targetTriggered(String name) {
			triggeredBy = Thread.currentThread();
			super.targetTriggered(name);
		}

		public void run() {
			runs.incrementAndGet();
			if (block) {
				try {
					// An interrupt ends the wait silently and run simply returns.
					release.await();
				} catch (InterruptedException e) {
				}
			}
		}

		public void finish() {
			// finished is set only after the base finish returns, so a test that sees true knows
			// the base work is done.
			super.finish();
			finished = true;
		}
	}

	private final List schedulers = new ArrayList();
	private final List tasks = new ArrayList();

	@After
	public void stopAll() {
		// Blocked runs are released before the schedulers are stopped, so no run thread stays
		// parked on its latch after the test.
		for (int i = 0; i < tasks.size(); i++) {
			((CountingTask) tasks.get(i)).release.countDown();
		}
		for (int i = 0; i < schedulers.size(); i++) {
			((GeneralTaskScheduler) schedulers.get(i)).stop();
		}
	}

	/**
	 * Polls every 20 ms and returns false on timeout instead of throwing, so the caller's
	 * assertTrue reports the failure.
	 */
	private static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(20);
		}
		return true;
	}

	private CountingTask task(String name, int mode, long intervalSecond, int count) {
		// A null start timestamp leaves the next time to the mode alone, and every task is kept
		// for cleanup.
		CountingTask t = new CountingTask(name, mode, null, intervalSecond, count);
		tasks.add(t);
		return t;
	}

	/** Each task in its own started scheduler, so their runs go on side by side. */
	private GeneralTaskScheduler schedule(CountingTask t) {
		GeneralTaskScheduler s = new GeneralTaskScheduler();
		schedulers.add(s);
		// The scheduler is started before the trigger is added, so adding a task to a running
		// scheduler is exercised.
		s.start();
		s.addTrigger(t);
		return s;
	}

	@Test
	public void triggersAreKeptByNameAndOrderedByNextTime() {
		// This scheduler is never started, so only trigger bookkeeping is checked and no task
		// runs.
		GeneralTaskScheduler s = new GeneralTaskScheduler();
		CountingTask a = task("a", AbstractTask.EXECUTEMODE_EVERY_DAY, 0, -1);
		CountingTask b = task("b", AbstractTask.EXECUTEMODE_EVERY_DAY, 0, -1);
		CountingTask a2 = task("a", AbstractTask.EXECUTEMODE_EVERY_HOUR, 0, -1);
		// Giving b exactly a's next time forces the collision that the ordered set must resolve.
		b.setNextTime(a.getNextTime());
		s.addTrigger(a);
		s.addTrigger(b);
		// same next time: both kept, the later one moved by a millisecond
		assertEquals(2, s.getRunningTaskSet().size());
		assertEquals(a.getNextTime() + 1, b.getNextTime());
		// a2 reuses the name "a", so it replaces a instead of adding a third entry.
		s.addTrigger(a2);
		assertEquals(2, s.getRunningTaskSet().size());
		assertSame(a2, s.getTrigger("a"));
		s.removeTrigger("a");
		assertNull(s.getTrigger("a"));
		assertSame(b, s.getTrigger("b"));
		assertEquals(1, s.getRunningTaskSet().size());
	}

	@Test
	public void runsAsOftenAsTheCountSaysThenFinishes() throws Exception {
		final CountingTask once = task("once", AbstractTask.EXECUTEMODE_IMMEDIATE, 0, 1);
		final CountingTask twice = task("twice", AbstractTask.EXECUTEMODE_TIME_INTERVAL, 1, 2);
		// A count of 1 runs once, a count of 2 with a 1 s interval runs twice, and -1 sets no
		// limit.
		final CountingTask forever = task("forever", AbstractTask.EXECUTEMODE_IMMEDIATE, 0, -1);
		final GeneralTaskScheduler onceScheduler = schedule(once);
		final GeneralTaskScheduler twiceScheduler = schedule(twice);
		GeneralTaskScheduler foreverScheduler = schedule(forever);

		assertTrue(waitFor(() -> once.finished && twice.finished && forever.runs.get() >= 3, 10000));
		assertEquals(1, once.runs.get());
		assertEquals(2, twice.runs.get());
		assertFalse(forever.finished);
		// A task that has used up its count is removed from its scheduler.
		assertNull(onceScheduler.getTrigger("once"));
		assertNull(twiceScheduler.getTrigger("twice"));
		assertSame(forever, foreverScheduler.getTrigger("forever"));

		// stop ends the scheduler's thread after its current wait
		foreverScheduler.stop();
		// The join waits at most 3 s for the scheduler thread recorded in targetTriggered.
		forever.triggeredBy.join(3000);
		assertFalse(forever.triggeredBy.isAlive());
	}

	@Test
	public void aTaskStillRunningIsDelayedNotRunTwice() throws Exception {
		final CountingTask slow = task("slow", AbstractTask.EXECUTEMODE_TIME_INTERVAL, 1, -1);
		// The first run blocks on the latch and does not return until @After releases it.
		slow.block = true;
		final GeneralTaskScheduler s = schedule(slow);
		assertTrue(waitFor(() -> slow.runs.get() == 1, 5000));
		final long afterFirstRun = System.currentTimeMillis();
		// the next run falls due within a second, finds the run alive and is put off by a minute
		assertTrue(waitFor(() -> slow.getNextTime() - afterFirstRun > 50 * 1000L, 5000));
		assertEquals(1, slow.runs.get());
		// After the delay the first run is still alive, which is why the second run was put off.
		assertTrue(slow.isRunningThreadAlive());
		assertSame(slow, s.getTrigger("slow"));
	}

	@Test
	public void executeModesGiveTheNextTimeFromTheStartTimestamp() {
		long now = System.currentTimeMillis();
		long immediate = task("i", AbstractTask.EXECUTEMODE_IMMEDIATE, 0, 1).getNextTime();
		// An immediate task's next time is the moment of construction.
		assertTrue(immediate >= now && immediate <= System.currentTimeMillis());
		now = System.currentTimeMillis();

		// interval 600 s from a start 25 minutes ago: next point of the grid is 5 minutes ahead
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(now - 25 * AbstractTask.MINUTE);
		CountingTask interval = new CountingTask("iv", AbstractTask.EXECUTEMODE_TIME_INTERVAL, start, 600, -1);
		// 25 minutes since the start is 1500 s. The next 600 s grid point is 1800 s, five minutes
		// ahead, allowed within one second.
		assertTrue(Math.abs(interval.getNextTime() - (now + 5 * AbstractTask.MINUTE)) < 1000);

		// Each mode gets a start ahead by less than one of its periods, so the first next time
		// must be that start itself.
		assertCron(AbstractTask.EXECUTEMODE_EVERY_HOUR, 10 * AbstractTask.MINUTE);
		assertCron(AbstractTask.EXECUTEMODE_EVERY_DAY, 2 * AbstractTask.HOUR + 7 * AbstractTask.MINUTE);
		assertCron(AbstractTask.EXECUTEMODE_EVERY_WEEK, 3 * AbstractTask.DAY + 5 * AbstractTask.HOUR);
		assertCron(AbstractTask.EXECUTEMODE_EVERY_MONTH, AbstractTask.HOUR + 3 * AbstractTask.MINUTE);
		assertCron(AbstractTask.EXECUTEMODE_EVERY_YEAR, AbstractTask.HOUR + 3 * AbstractTask.MINUTE);
	}

	/** A start timestamp "ahead" in the future gives, to the minute, that very time as the next one. */
	private void assertCron(int mode, long ahead) {
		Calendar start = Calendar.getInstance();
		// The start moves by whole minutes and keeps the current seconds, so the comparison below
		// is made at minute precision.
		start.add(Calendar.MINUTE, (int) (ahead / AbstractTask.MINUTE));
		CountingTask t = new CountingTask("c" + mode, mode, start, 0, -1);
		assertEquals("mode " + mode, start.getTimeInMillis() / AbstractTask.MINUTE,
				t.getNextTime() / AbstractTask.MINUTE);
		// Asking the trigger for the time after one second before the stored next time must return
		// that same time, so the trigger and the stored value agree.
		assertEquals("mode " + mode + " rescheduled", t.getNextTime(),
				t.getTimeTrigger().getTimeAfter(t.getNextTime() - 1000));
	}

	@Test
	public void monthlyTriggerInDecemberGivesJanuaryOfTheNextYear() {
		Calendar start = Calendar.getInstance();
		start.clear();
		// clear zeroes the seconds and milliseconds, so the expected and computed times can be
		// compared exactly.
		start.set(2026, Calendar.DECEMBER, 5, 10, 30);
		CountingTask monthly = new CountingTask("m", AbstractTask.EXECUTEMODE_EVERY_MONTH, start, 0, -1);
		Calendar poll = Calendar.getInstance();
		poll.clear();
		poll.set(2026, Calendar.DECEMBER, 14, 9, 0);
		Calendar next = Calendar.getInstance();
		next.clear();
		next.set(2027, Calendar.JANUARY, 5, 10, 30);
		// The trigger keeps day 5 at 10:30 and rolls into the next year once the month passes
		// December.
		assertEquals(next.getTime(), new Date(monthly.getTimeTrigger().getTimeAfter(poll.getTimeInMillis())));
	}

	@Test
	public void lastTaskRemovedAfterTheEmptinessCheckLeavesTheSchedulerRunning() throws Exception {
		final AtomicInteger checks = new AtomicInteger();
		GeneralTaskScheduler s = new GeneralTaskScheduler();
		// as if another thread took the last task away between the check and the locked lookup
		s.runningTaskSet = new TreeSet() {
			public boolean isEmpty() {
				// The first call claims the set is not empty while it is. Later calls give the
				// real answer.
				return checks.incrementAndGet() == 1 ? false : super.isEmpty();
			}
		};
		schedulers.add(s);
		s.start();
		// Reaching a second check shows the scheduler loop survived the false report and went on
		// polling.
		assertTrue(waitFor(() -> checks.get() >= 2, 5000));
		final CountingTask twice = task("twice", AbstractTask.EXECUTEMODE_TIME_INTERVAL, 1, 2);
		s.addTrigger(twice);
		// A task added afterwards still runs both times, so the scheduler thread is still alive.
		assertTrue(waitFor(() -> twice.finished, 8000));
		assertEquals(2, twice.runs.get());
	}

	@Test
	public void everyMinuteTaskHasItsTriggerAndLeavesTheSchedulerRunning() throws Exception {
		long now = System.currentTimeMillis();
		final CountingTask minute = task("minute", AbstractTask.EXECUTEMODE_EVERY_MINUTE, 0, -1);
		// The next time of an every-minute task lies within the coming minute, with one second of
		// slack, and always on second zero.
		assertTrue(minute.getNextTime() > now && minute.getNextTime() <= now + AbstractTask.MINUTE + 1000);
		Calendar next = Calendar.getInstance();
		next.setTimeInMillis(minute.getNextTime());
		assertEquals(0, next.get(Calendar.SECOND));

		final CountingTask other = task("other", AbstractTask.EXECUTEMODE_IMMEDIATE, 0, -1);
		GeneralTaskScheduler s = schedule(minute);
		s.addTrigger(other);
		// other keeps running while the minute trigger waits, so a distant trigger does not hold
		// up the others.
		assertTrue(waitFor(() -> other.runs.get() >= 2, 5000));
	}
}
