/*
 * Thread that runs its target while reporting creation, start and stop to the
 * CountingThreadFactory that made it; the stop is reported even if the target throws. The name is
 * kept only for toString and is not passed to Thread.
 */
package com.google.android.youtube.googlemobile.common.threads;

public final class CountedThread extends Thread {
  final CountingThreadFactory factory;
  private String name;
  private Runnable target;

  public CountedThread(CountingThreadFactory factory, String name, Runnable target) {
    this.factory = factory;
    factory.onCreate();
    this.name = name;
    this.target = target;
  }

  @Override
  public final void run() {
    try {
      factory.onStart();
      target.run();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    } finally {
      factory.onStop();
    }
  }

  @Override
  public final String toString() {
    return "Thread[" + name + "," + getPriority() + "]";
  }
}
