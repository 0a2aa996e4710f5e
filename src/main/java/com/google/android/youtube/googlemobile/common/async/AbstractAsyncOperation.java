/*
 * Base for an operation that runs once and reports its outcome through a state code, an optional
 * exception and a callback task. Subclasses call setRunning, then either complete or fail. Both
 * complete and fail enqueue the stored callback if one was set, and they do so after changing the
 * state, so the callback sees a finished operation. Every read and write goes through the instance
 * monitor, so a worker thread and a caller can share the object.
 */
package com.google.android.youtube.googlemobile.common.async;

import com.google.android.youtube.googlemobile.common.tasks.Task;

public abstract class AbstractAsyncOperation implements AsyncResult {
  protected static final int STATE_IDLE = 0;
  protected static final int STATE_RUNNING = 1;
  protected static final int STATE_COMPLETED = 2;
  protected static final int STATE_FAILED = 3;
  protected static final int STATE_CANCELED = 4;

  private int state;
  private Task callback;
  private Exception exception;

  protected AbstractAsyncOperation() {
    resetState();
  }

  private synchronized void setState(int newState) {
    this.state = newState;
  }

  private synchronized void setException(Exception exception) {
    this.exception = exception;
  }

  private synchronized void markCancelled() {
    setState(STATE_CANCELED);
  }

  private synchronized void resetState() {
    state = STATE_IDLE;
  }

  private synchronized void scheduleCallback() {
    if (callback != null) {
      callback.enqueue();
    }
  }

  /**
   * Guards the result getters: results can be read only after completion, not after a failure or a
   * cancel.
   */
  protected final synchronized void checkCompleted() {
    if (state != STATE_COMPLETED) {
      throw new IllegalStateException("state != STATE_COMPLETED");
    }
  }

  @Override
  public final synchronized Exception getException() {
    return exception;
  }

  @Override
  public final synchronized boolean hasException() {
    return exception != null;
  }

  protected final synchronized void storeCallback(Task callback) {
    this.callback = callback;
  }

  protected final synchronized void fail(Exception exception) {
    setState(STATE_FAILED);
    setException(exception);
    scheduleCallback();
  }

  public synchronized void cancel() {
    markCancelled();
  }

  public final synchronized int getState() {
    return state;
  }

  /**
   * A canceled or idle operation does not count as done.
   */
  public final synchronized boolean isDone() {
    return (state == STATE_COMPLETED) || (state == STATE_FAILED);
  }

  protected final synchronized void setRunning() {
    setState(STATE_RUNNING);
  }

  protected final synchronized void complete() {
    setState(STATE_COMPLETED);
    scheduleCallback();
  }
}
