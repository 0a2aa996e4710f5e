/*
 * ThreadFactory that makes CountedThread instances and counts, under its monitor, the threads
 * created and those now running.
 */
package com.google.android.youtube.googlemobile.common.threads;

public final class CountingThreadFactory implements ThreadFactory {
  private int createdCount = 0;
  private int runningCount = 0;

  final synchronized void onCreate() {
    createdCount++;
  }

  final synchronized void onStart() {
    runningCount++;
  }

  final synchronized void onStop() {
    runningCount--;
  }

  @Override
  public final Thread newThread(String name, Runnable target) {
    return new CountedThread(this, name, target);
  }
}
