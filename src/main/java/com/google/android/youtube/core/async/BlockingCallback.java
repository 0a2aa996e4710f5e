package com.google.android.youtube.core.async;

import android.os.ConditionVariable;

import java.util.concurrent.ExecutionException;

/**
 * A callback to block on.
 */
public final class BlockingCallback implements Callback {
  /**
   * Starts closed, so getResult blocks until either callback opens it. It stays open after that,
   * so later calls return at once.
   */
  private final ConditionVariable ready = new ConditionVariable(false);

  private volatile Object result;
  private volatile Exception error;

  @Override
  public final void onSuccess(Object request, Object response) {
    this.result = response;
    this.error = null;
    ready.open();
  }

  @Override
  public final void onError(Object request, Exception exception) {
    this.result = null;
    this.error = exception;
    ready.open();
  }

  /**
   * Block and return the result or throws it wrapped into a {@link ExecutionException} if it was an
   * error
   */
  public final Object getResult() throws ExecutionException {
    ready.block();
    // An error wins, because onError clears result. A success with a null response returns null.
    if (error != null) throw new ExecutionException(error);
    return result;
  }
}
