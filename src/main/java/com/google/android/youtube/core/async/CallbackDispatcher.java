package com.google.android.youtube.core.async;

import com.google.android.youtube.core.utils.Preconditions;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A Callback decorator that executes callback methods onto a separate thread. The publisher of a
 * request will be notified of the results of that request synchronously; the callback will be
 * notified asynchronously.
 *
 * Subclasses can execute the callback methods on other handler threads, such as the UI thread.
 */
public abstract class CallbackDispatcher implements Callback {
  private final Callback callback;

  /**
   * Shared pool for every dispatcher. Each PendingCallback puts itself back after running, so
   * steady traffic reuses instances instead of allocating.
   */
  static final LinkedBlockingQueue pendingQueue = new LinkedBlockingQueue();

  public CallbackDispatcher(Callback callback) {
    this.callback = Preconditions.checkNotNull(callback);
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    // Each delivery gets its own runnable, which holds the arguments until post runs it.
    PendingCallback pendingCallback = obtainRunnable();
    pendingCallback.setSuccess(callback, request, response);
    post(pendingCallback);
  }

  @Override
  public final void onError(Object request, Exception exception) {
    PendingCallback pendingCallback = obtainRunnable();
    pendingCallback.setError(callback, request, exception);
    post(pendingCallback);
  }

  /**
   * Subclasses should execute {@link PendingCallback#run()} asynchronously on some handler thread.
   */
  protected abstract void post(Runnable runnable);

  /**
   * poll never blocks. An empty pool just yields a new instance.
   */
  private static PendingCallback obtainRunnable() {
    PendingCallback pendingCallback = (PendingCallback) pendingQueue.poll();
    if (pendingCallback == null) {
      pendingCallback = new PendingCallback();
    }
    return pendingCallback;
  }
}
