/*
 * Unit of work that a TaskScheduler moves between the idle, delayed, waiting, running and
 * canceling states. enqueue hands the task to the scheduler. runTask runs the callback, counts the
 * completion and enqueues each dependent from a snapshot. getResult lets the subclass cancel
 * pending work, and requeue decides which scheduler list takes the task.
 */
package com.google.android.youtube.googlemobile.common.tasks;

import java.util.Vector;

public abstract class Task {
  protected static final int STATE_IDLE = 0;
  protected static final int STATE_DELAYED = 1;
  protected static final int STATE_WAITING = 2;
  protected static final int STATE_RUNNING = 3;
  protected static final int STATE_CANCELING = 4;

  protected Runnable callback;
  protected TaskScheduler scheduler;
  protected Vector dependents;
  private int state;
  private int completionCount;
  private Object lock = new Object();

  private static final Task[] EMPTY = new Task[0];

  public Task(TaskScheduler scheduler, Runnable callback) {
    this.scheduler = scheduler;
    this.callback = callback;
  }

  private Task[] snapshotDependents() {
    // The copy is made under the monitor, so dependents are enqueued without holding it while the
    // list may change.
    synchronized (this) {
      if (dependents != null) {
        Task[] copy = new Task[dependents.size()];
        dependents.copyInto(copy);
        return copy;
      } else {
        return EMPTY;
      }
    }
  }

  protected void runCallback() {
    if (callback != null) {
      callback.run();
    }
  }

  public final int getResult() {
    return scheduler.fetchResult(this);
  }

  protected final void setState(int newState) {
    state = newState;
  }

  protected abstract int computeResult();

  protected final int getState() {
    return state;
  }

  public void enqueue() {
    synchronized (lock) {
      completionCount = 0;
    }
    scheduler.processTask(this);
  }

  protected abstract void requeue();

  protected void runTask() {
    // Exceptions from the callback are printed and swallowed, so the count and the dependents
    // still run.
    try {
      runCallback();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    synchronized (lock) {
      completionCount += 1;
      lock.notifyAll();
    }
    Task[] snapshot = snapshotDependents();
    for (int index = 0; index < snapshot.length; index++) {
      Task task = snapshot[index];
      task.enqueue();
    }
  }
}
