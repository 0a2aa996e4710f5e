package com.google.android.youtube.core.async;

import android.app.Activity;

import com.google.android.youtube.core.utils.Preconditions;

/**
 * A CallbackDispatcher that executes callbacks on the UI thread.
 */
public final class UiThreadCallbackDispatcher extends CallbackDispatcher {

  private final Activity activity;

  public UiThreadCallbackDispatcher(Activity activity, Callback callback) {
    super(callback);
    // A null activity fails here, at construction, rather than at the first dispatch.
    this.activity = Preconditions.checkNotNull(activity);
  }

  /**
   * Creates and returns a UiThreadCallbackDispatcher that wraps a callback.
   */
  public static UiThreadCallbackDispatcher create(Activity activity, Callback callback) {
    return new UiThreadCallbackDispatcher(activity, callback);
  }

  @Override
  protected final void post(Runnable runnable) {
    // runOnUiThread runs the runnable at once when already on the UI thread, and otherwise queues
    // it, so delivery may be synchronous.
    activity.runOnUiThread(runnable);
  }

}
