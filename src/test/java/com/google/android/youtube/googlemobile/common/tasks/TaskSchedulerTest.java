/*
 * Checks TaskScheduler with a single worker thread, so the runs list records the exact run order.
 * Tasks are enqueued before start, so the order comes from the scheduler and not from thread
 * start-up. In the first test, a DelayedTask enqueued first still runs after two PrioritizedTasks,
 * only once its 300 ms have passed, and the two equal-priority tasks run in the order they were
 * enqueued. In the second test, the delayed task's getResult reads -1 before start and 0 after 300
 * ms of running, and its runnable is never called.
 */
package com.google.android.youtube.googlemobile.common.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.youtube.googlemobile.common.threads.ThreadFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TaskSchedulerTest {
  private final ThreadFactory daemons = (name, runnable) -> {
    Thread thread = new Thread(runnable, name);
    thread.setDaemon(true);
    return thread;
  };

  @Test
  public void delayedTaskRunsAfterItsDelayAndEqualPrioritiesRunInOrder() throws Exception {
    TaskScheduler scheduler = new TaskScheduler(daemons, "tasks", 1);
    List<String> runs = Collections.synchronizedList(new ArrayList<String>());
    CountDownLatch done = new CountDownLatch(3);
    long start = System.currentTimeMillis();
    // Records whether at least 300 ms had passed since start when the task actually ran.
    DelayedTask delayed = new DelayedTask(scheduler, () -> {
      runs.add("delayed after " + (System.currentTimeMillis() - start >= 300));
      done.countDown();
    });
    delayed.setDelay(300);
    delayed.enqueue();
    for (String name : new String[] {"first", "second"}) {
      new PrioritizedTask(scheduler, () -> {
        runs.add(name);
        done.countDown();
      }).enqueue();
    }
    scheduler.start();
    assertTrue(done.await(5, TimeUnit.SECONDS));
    // Enqueued first, the delayed task still comes last.
    assertEquals(Arrays.asList("first", "second", "delayed after true"), runs);
    scheduler.stop();
  }

  @Test
  public void unscheduledDelayedTaskDoesNotRun() throws Exception {
    TaskScheduler scheduler = new TaskScheduler(daemons, "tasks", 1);
    List<String> runs = Collections.synchronizedList(new ArrayList<String>());
    DelayedTask delayed = new DelayedTask(scheduler, () -> runs.add("ran"));
    delayed.setDelay(100);
    delayed.enqueue();
    // Read before start; after the sleep the same call gives 0 and runs stays empty.
    assertEquals(-1, delayed.getResult());
    scheduler.start();
    Thread.sleep(300);
    assertEquals(0, delayed.getResult());
    assertEquals(Collections.emptyList(), runs);
    scheduler.stop();
  }
}
