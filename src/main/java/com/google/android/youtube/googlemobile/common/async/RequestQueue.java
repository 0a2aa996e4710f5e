/*
 * Pool of worker threads that take HTTP requests from a shared first-in, first-out queue and run
 * each one to its end. Requests come from createRequest and join the queue when their callback is
 * set. start creates threadCount threads named from threadName plus an index, and stop makes idle
 * workers return. The requests read the connector and scheduler fields directly.
 */
package com.google.android.youtube.googlemobile.common.async;

import com.google.android.youtube.googlemobile.common.io.HttpConnectionFactory;
import com.google.android.youtube.googlemobile.common.tasks.TaskScheduler;
import com.google.android.youtube.googlemobile.common.threads.ThreadFactory;

import java.util.Vector;

public final class RequestQueue implements Runnable {
  private String threadName;
  private ThreadFactory threadFactory;
  private Thread[] threads;

  HttpConnectionFactory connector;

  private Vector queue = new Vector();
  private Object lock = new Object();
  private boolean running;

  TaskScheduler scheduler;

  public RequestQueue(TaskScheduler scheduler, ThreadFactory threadFactory,
      HttpConnectionFactory connector, String threadName, int threadCount) {
    this.scheduler = scheduler;
    this.threadFactory = threadFactory;
    this.connector = connector;
    this.threadName = threadName;
    this.threads = new Thread[threadCount];
  }

  boolean enqueue(HttpRequest request) {
    synchronized (lock) {
      // Returns false and adds nothing when the same request is already waiting; notifyAll wakes
      // the workers blocked in run.
      if (queue.contains(request)) {
        return false;
      } else {
        queue.addElement(request);
        lock.notifyAll();
        return true;
      }
    }
  }

  public final NetworkRequest createRequest(String url) {
    return new HttpRequest(this, url);
  }

  public final void start() {
    synchronized (lock) {
      if (!running) {
        running = true;
        for (int index = 0; index < threads.length; index++) {
          // For example, threadName "http" with two threads gives "http-0" and "http-1".
          String name = threadName + "-" + index;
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
        // Clearing the array only drops the references; a worker in the middle of a request
        // finishes it and returns on its next pass through the loop.
        for (int index = 0; index < threads.length; index++) {
          threads[index] = null;
        }
        lock.notifyAll();
      }
    }
  }

  @Override
  public final void run() {
    while (true) {
      HttpRequest request;
      synchronized (lock) {
        // Loops because another worker may take the element first, or the wakeup may be spurious.
        // A stop ends the wait.
        while (queue.size() == 0 && running) {
          try {
            lock.wait();
          } catch (InterruptedException exception) {
            return;
          }
        }
        // After a stop, requests still in the queue are left unrun.
        if (!running) {
          return;
        }
        request = (HttpRequest) queue.elementAt(0);
        queue.removeElementAt(0);
      }
      try {
        request.run();
      } catch (Throwable throwable) {
        // A failing request must not stop the worker thread.
      }
    }
  }
}
