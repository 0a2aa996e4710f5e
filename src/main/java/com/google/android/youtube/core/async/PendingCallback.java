/*
 * Holds one deferred callback invocation, either a success with a response or an error, and
 * replays it when run. CallbackDispatcher fills a pooled instance through setSuccess or setError
 * and posts it; run delivers the result, clears every field and puts the instance back on
 * CallbackDispatcher.pendingQueue for reuse.
 */
package com.google.android.youtube.core.async;

import com.google.android.youtube.core.L;

final class PendingCallback implements Runnable {
  private Object request;
  private Object response;
  private Exception error;
  private Callback callback;
  private boolean success;

  public final void setSuccess(Callback callback, Object request, Object response) {
    this.callback = callback;
    this.request = request;
    this.response = response;
    error = null;
    success = true;
  }

  public final void setError(Callback callback, Object request, Exception ex) {
    this.callback = callback;
    this.request = request;
    this.error = ex;
    response = null;
    success = false;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final void run() {
    if (success) {
      callback.onSuccess(request, response);
    } else {
      callback.onError(request, error);
    }
    // Clearing means a pooled instance keeps no references to old callbacks, requests or responses
    // while it waits in the queue.
    callback = null;
    request = null;
    response = null;
    error = null;
    success = false;

    // Return this instance to the shared pool for reuse.
    try {
      CallbackDispatcher.pendingQueue.put(this);
    } catch (InterruptedException e) {
      L.debug("Interrupted when releasing runnable to the queue", e);
    }
  }
}
