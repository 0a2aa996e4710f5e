/*
 * Outcome of an asynchronous operation: a completion callback and the exception it failed with.
 */
package com.google.android.youtube.googlemobile.common.async;

import com.google.android.youtube.googlemobile.common.tasks.Task;

public interface AsyncResult {
  void setCallback(Task callback);

  Exception getException();

  boolean hasException();
}
