/*
 * Base callback for actions that need sign-in: it reports errors to the user through ExceptionUtil
 * with the stored context, logs a cancel without acting, and leaves the signed-in action to
 * subclasses.
 */
package com.google.android.youtube.core.ui;

import android.content.Context;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.AuthCallback;
import com.google.android.youtube.core.utils.Preconditions;

/**
 * An AuthCallback for an action that the user started: a failed sign-in is shown to the user, and
 * a canceled one drops the action. Subclasses carry out the action in onAuth.
 */
public abstract class DefaultAuthCallback implements AuthCallback {

  /**
   * Needed only to show errors; it is checked for null at construction.
   */
  private final Context context;

  public DefaultAuthCallback(Context context) {
    this.context = Preconditions.checkNotNull(context, "context can't be null");
  }

  @Override
  public void onCancel() {
    // The action is dropped; nothing is shown to the user.
    L.debug("sign-in canceled");
  }

  @Override
  public void onError(Exception exception) {
    ExceptionUtil.showError(context, exception);
  }
}
