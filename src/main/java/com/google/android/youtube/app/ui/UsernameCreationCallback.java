/*
 * Handles the reply to the create-username request. Both outcomes first dismiss the dialog and log
 * an analytics event. On success the listener gets a new UserAuth that copies the account name,
 * method and token and adds the chosen username; on failure the exception is passed on.
 */
package com.google.android.youtube.app.ui;

import com.google.android.youtube.app.UsernameCreationListener;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.model.UserAuth;

final class UsernameCreationCallback implements Callback {

  private final UsernameCreationListener callback;
  final CreateUsernameDialog dialog;
  private final String username;

  UsernameCreationCallback(CreateUsernameDialog dialog, UsernameCreationListener callback, String username) {
    this.dialog = dialog;
    this.username = username;
    this.callback = callback;
  }

  @Override
  public final void onError(Object req, Exception exception) {
    this.dialog.dismiss();
    this.dialog.analytics.trackEvent("UsernameCreationError", exception.toString());
    this.callback.onUsernameCreationFailed(exception);
  }

  @Override
  public final void onSuccess(Object req, Object response) {
    this.dialog.dismiss();
    this.dialog.analytics.trackEvent("UsernameCreated");
    // The username is the one captured at submit time, not re-read from the field.
    this.callback.onUsernameCreated(new UserAuth(this.dialog.userAuth.accountName, this.username, this.dialog.userAuth.authMethod, this.dialog.userAuth.authToken));
  }
}
