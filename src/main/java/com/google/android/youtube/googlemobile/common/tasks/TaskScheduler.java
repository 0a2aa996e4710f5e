/*
 * Thread pool that runs Task objects. Ready tasks wait in a list sorted by descending priority and
 * delayed tasks in a list sorted by ascending nextRunTime. Each worker loops in run: it settles
 * the task it just finished, waits on lock until work is ready or the earliest delayed task is
 * due, moves due tasks to the ready list and runs the first ready task outside the lock. Every
 * list and task-state change happens under lock, and notifyAll wakes sleeping workers. A task
 * enqueued while it runs is marked canceling and requeued when that run ends.
 */
package com.google.android.youtube.googlemobile.common.tasks;

import com.google.android.youtube.googlemobile.common.AppEnvironment;
import com.google.android.youtube.googlemobile.common.Clock;
import com.google.android.youtube.googlemobile.common.threads.ThreadFactory;
import com.google.android.youtube.googlemobile.debug.DebugLog;

import java.util.Vector;

public final class TaskScheduler implements Runnable {
  private int defaultPriority;
  private int maxPriority = 255;
  private int minPriority = 0;

  protected Vector readyTasks;
  protected Vector delayedTasks;

  protected Object lock;
  protected ThreadFactory threadFactory;

  protected final Clock clock;

  protected String name;
  protected Thread[] threads;

  protected boolean running;

  public TaskScheduler(ThreadFactory threadFactory, String name, int threadCount) {
    this.readyTasks = new Vector();
    this.delayedTasks = new Vector();
    this.lock = new Object();
    // With bounds 0 and 255, the default priority is 255 / 2 + 0 = 127.
    this.defaultPriority = ((maxPriority - minPriority) / 2) + minPriority;
    this.threadFactory = threadFactory;
    this.name = name;
    this.running = false;
    this.threads = new Thread[threadCount];
    this.clock = AppEnvironment.getInstance().getClock();
  }

  private boolean waitForWork() {
    if (readyTasks.isEmpty()) {
      try {
        if (delayedTasks.isEmpty()) {
          lock.wait();
        } else {
          DelayedTask task = (DelayedTask) delayedTasks.elementAt(0);
          // A task that is due or overdue skips the wait; a timed wait ends early when notifyAll
          // reports a change.
          long waitTime = task.getNextRunTime() - clock.now();
          if (waitTime > 0) {
            lock.wait(waitTime);
          }
        }
      } catch (InterruptedException exception) {
        // Oh well, no surprise.
      }
    }
    // Returning running lets stop end a worker even when it woke without work.
    return running;
  }

  private PrioritizedTask nextTask() {
    while (!delayedTasks.isEmpty()) {
      DelayedTask task = (DelayedTask) delayedTasks.elementAt(0);
      // The delayed list is sorted, so the first task not yet due ends the scan.
      if ((task.getNextRunTime() - clock.now()) > 0) {
        break;
      } else {
        delayedTasks.removeElementAt(0);
        insertReady(task);
      }
    }
    PrioritizedTask task = null;
    if (!readyTasks.isEmpty()) {
      task = (PrioritizedTask) readyTasks.elementAt(0);
      task.setState(Task.STATE_RUNNING);
      readyTasks.removeElementAt(0);
    }
    return task;
  }

  final int getDefaultPriority() {
    return defaultPriority;
  }

  final void processTask(Task task) {
    synchronized (lock) {
      // A running task is only marked, so the worker requeues it after its run; waiting, delayed
      // and canceling tasks are left alone, so repeated enqueues add nothing.
      switch (task.getState()) {
        case Task.STATE_RUNNING:
          task.setState(Task.STATE_CANCELING);
          break;
        case Task.STATE_IDLE:
          task.requeue();
          break;
      }
    }
  }

  final void insertReady(PrioritizedTask task) {
    synchronized (lock) {
      int position = 0;
      int priority = task.getPriority();
      int lowerBound = 0;
      int upperBound = readyTasks.size();
      // Binary search for the first slot with a lower priority, so equal priorities keep first-in,
      // first-out order. Example: for [200, 127, 127, 50], a new 127 gets lowerBound 3.
      while (lowerBound < upperBound) {
        position = (lowerBound + upperBound) / 2;
        PrioritizedTask current = (PrioritizedTask) readyTasks.elementAt(position);
        if (priority > current.getPriority()) {
          upperBound = position;
        } else {
          lowerBound = position + 1;
        }
      }
      readyTasks.insertElementAt(task, lowerBound);
      task.setState(Task.STATE_WAITING);
      lock.notifyAll();
    }
  }

  final void insertDelayed(DelayedTask task) {
    synchronized (lock) {
      long nextRunTime = task.getNextRunTime();
      int position = 0;
      int lowerBound = 0;
      int upperBound = delayedTasks.size();
      // Finds the slot after every task due at the same time or earlier, so the list stays
      // ascending.
      while (lowerBound < upperBound) {
        position = (lowerBound + upperBound) / 2;
        DelayedTask current = ((DelayedTask) delayedTasks.elementAt(position));
        if (nextRunTime < current.getNextRunTime()) {
          upperBound = position;
        } else {
          lowerBound = position + 1;
        }
      }
      delayedTasks.insertElementAt(task, lowerBound);
      task.setState(Task.STATE_DELAYED);
      lock.notifyAll();
    }
  }

  public final int fetchResult(Task task) {
    synchronized (lock) {
      return task.computeResult();
    }
  }

  public final void start() {
    synchronized (lock) {
      if (!running) {
        running = true;
        for (int index = 0; index < threads.length; index += 1) {
          String name = this.name + "-" + index;
          threads[index] = threadFactory.newThread(name, this);
          threads[index].start();
        }
      }
    }
  }

  public final void stop() {
    synchronized (lock) {
      if (running) {
        running = false;
        for (int index = 0; index < threads.length; index++) {
          threads[index] = null;
        }
        lock.notifyAll();
      }
    }
  }

  final boolean cancelTask(Task task) {
    synchronized (lock) {
      // Removes a delayed or waiting task and returns true. A running or canceling task is set
      // idle, so it is not requeued after its run, and false is returned; an idle task also gives
      // false.
      switch (task.getState()) {
        case Task.STATE_DELAYED:
          delayedTasks.removeElement(task);
          task.setState(Task.STATE_IDLE);
          lock.notifyAll();
          return true;
        case Task.STATE_WAITING:
          readyTasks.removeElement(task);
          task.setState(Task.STATE_IDLE);
          lock.notifyAll();
          return true;
        case Task.STATE_RUNNING:
        case Task.STATE_CANCELING:
          task.setState(Task.STATE_IDLE);
          return false;
      }
      return false;
    }
  }

  @Override
  public final void run() {
    PrioritizedTask currentTask = null;
    while (true) {
      synchronized (lock) {
        // If we are returning from running a task, we need to make a decision
        // about what we should do with the task.
        if (currentTask != null) {
          // A task enqueued during its own run is requeued here instead of being dropped.
          if (currentTask.getState() == Task.STATE_CANCELING) {
            currentTask.requeue();
          } else {
            currentTask.setState(Task.STATE_IDLE);
          }
        }

        // Wait for work to show up.
        if (!waitForWork()) {
          return;
        } else {
          currentTask = nextTask();
        }
      }
      // Null means the worker woke without work, for example after a timed wait or a cancel.
      if (currentTask != null) {
        try {
          currentTask.runTask();
        } catch (Throwable exception) {
          DebugLog.log("runtime exception thrown by task [" + currentTask + "]", exception);
          exception.printStackTrace();
        }
      }
    }
  }
}
