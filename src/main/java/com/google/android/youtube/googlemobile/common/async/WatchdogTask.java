/*
 * One-shot delayed task that calls onTimeout on its request when its delay elapses; setRequest
 * must be called before it is enqueued.
 */
package com.google.android.youtube.googlemobile.common.async;

import com.google.android.youtube.googlemobile.common.tasks.DelayedTask;
import com.google.android.youtube.googlemobile.common.tasks.TaskScheduler;

final class WatchdogTask extends DelayedTask {
  HttpRequest request;

  WatchdogTask(TaskScheduler scheduler) {
    super(scheduler);
  }

  @Override
  public final void runCallback() {
    request.onTimeout();
  }

  public final void setRequest(HttpRequest request) {
    this.request = request;
  }
}
