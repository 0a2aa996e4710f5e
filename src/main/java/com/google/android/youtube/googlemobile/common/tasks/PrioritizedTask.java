/*
 * Task kept in the scheduler's ready list by priority and run as soon as a worker is free. Its
 * priority is always the scheduler default, 127 with the default bounds; computeResult returns 1
 * only when a waiting run was removed.
 */
package com.google.android.youtube.googlemobile.common.tasks;

public class PrioritizedTask extends Task {
  private int priority;

  public PrioritizedTask(TaskScheduler scheduler, Runnable runnable) {
    this(scheduler, runnable, scheduler.getDefaultPriority());
  }

  private PrioritizedTask(TaskScheduler scheduler, Runnable runnable, int priority) {
    super(scheduler, runnable);
    this.priority = priority;
  }

  @Override
  public int computeResult() {
    return scheduler.cancelTask(this) ? 1 : 0;
  }

  @Override
  protected void requeue() {
    scheduler.insertReady(this);
  }

  public final synchronized int getPriority() {
    return priority;
  }
}
