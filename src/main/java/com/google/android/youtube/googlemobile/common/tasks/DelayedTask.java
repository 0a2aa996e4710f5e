/*
 * Task that runs after a delay, once or repeatedly with a period, by waiting in the scheduler's
 * time-ordered delayed list until nextRunTime. nextRunTime is -1 whenever no run is pending;
 * enqueue sets it, and runTask works out the next value before it runs the callback.
 */
package com.google.android.youtube.googlemobile.common.tasks;

import com.google.android.youtube.googlemobile.common.AppEnvironment;
import com.google.android.youtube.googlemobile.common.Clock;

public class DelayedTask extends PrioritizedTask {
  private long delay = 0;
  private long startTime = -1;
  private long period = -1;
  private long nextRunTime = -1;
  private int remainingRuns = -1;
  private boolean fixedRate = false;

  public DelayedTask(TaskScheduler scheduler) {
    this(scheduler, null);
  }

  public DelayedTask(TaskScheduler scheduler, Runnable runnable) {
    super(scheduler, runnable);
  }

  public final synchronized void setDelay(long delay) {
    this.delay = delay;
  }

  public final synchronized void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  @Override
  public final synchronized int computeResult() {
    // Returns remainingRuns (-1 when unlimited) if a pending run was removed or another run was
    // planned, and 0 when nothing was pending.
    if (scheduler.cancelTask(this)) {
      nextRunTime = -1;
      return remainingRuns;
    } else if (nextRunTime != -1) {
      nextRunTime = -1;
      return remainingRuns;
    } else {
      return 0;
    }
  }

  @Override
  public final synchronized void enqueue() {
    // A task that already has a run pending ignores further enqueues, so its time does not shift.
    // Example: delay 500 and no start time give the clock's now + 500; start time 1000 gives 1500.
    if ((remainingRuns == -1) || (remainingRuns > 0)) {
      if (nextRunTime == -1) {
        if (startTime == -1) {
          Clock clock = AppEnvironment.getInstance().getClock();
          nextRunTime = clock.now() + delay;
        } else {
          nextRunTime = startTime + delay;
        }
        scheduler.processTask(this);
      }
    }
  }

  @Override
  protected final void requeue() {
    scheduler.insertDelayed(this);
  }

  @Override
  protected final void runTask() {
    synchronized (this) {
      if (period == -1) {
        nextRunTime = -1;
      } else {
        if (remainingRuns > 0) {
          remainingRuns--;
        }
        if (remainingRuns == 0) {
          nextRunTime = -1;
        } else if (fixedRate) {
          // Fixed rate adds the period to the planned time, so late runs do not drift; otherwise
          // the period counts from now.
          nextRunTime += period;
        } else {
          Clock clock = AppEnvironment.getInstance().getClock();
          nextRunTime = clock.now() + period;
        }
      }
    }
    super.runTask();
    synchronized (this) {
      if (nextRunTime != -1) {
        scheduler.processTask(this);
      }
    }
  }

  public final synchronized long getNextRunTime() {
    return nextRunTime;
  }
}
