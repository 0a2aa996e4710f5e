/*
 * Stands between the UserAuthorizer and the action's callback. Sign-in results that carry a
 * username go straight through. Otherwise the check parks itself in the store and waits for the
 * dialog's outcome, which it forwards after clearing the store's pendingCheck.
 */
package com.google.android.youtube.app;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.youtube.core.async.AuthCallback;
import com.google.android.youtube.core.model.UserAuth;

/**
 * Hands a sign-in on to the action's callback once the account has a username, opening the
 * create-username dialog (id 32) when it has none.
 */
final class UsernameCheck implements AuthCallback, UsernameCreationListener {

  private final SettingsStore store;
  private final Activity activity;
  private final AuthCallback callback;
  final int createUsernameMessage;
  /**
   * Set only when the sign-in lacked a username; createDialog hands it to the dialog.
   */
  UserAuth userAuth;

  UsernameCheck(SettingsStore store, Activity activity, AuthCallback callback,
      int createUsernameMessage) {
    this.store = store;
    this.activity = activity;
    this.callback = callback;
    this.createUsernameMessage = createUsernameMessage;
  }

  @Override
  public void onAuth(UserAuth userAuth) {
    // isEmpty covers both a null and an empty username.
    if (!TextUtils.isEmpty(userAuth.username)) {
      callback.onAuth(userAuth);
      return;
    }
    this.userAuth = userAuth;
    // Registered before showDialog, because building the dialog reads store.pendingCheck.
    store.pendingCheck = this;
    activity.showDialog(32, Bundle.EMPTY);
  }

  @Override
  public void onCancel() {
    // pendingCheck is not cleared here; only the dialog's three outcomes clear it.
    callback.onCancel();
  }

  @Override
  public void onError(Exception exception) {
    callback.onError(exception);
  }

  @Override
  public void onUsernameCreated(UserAuth userAuth) {
    store.pendingCheck = null;
    callback.onAuth(userAuth);
  }

  @Override
  public void onUsernameCreationFailed(Exception exception) {
    store.pendingCheck = null;
    callback.onError(exception);
  }

  @Override
  public void onUsernameCreationCanceled() {
    store.pendingCheck = null;
    callback.onCancel();
  }
}
