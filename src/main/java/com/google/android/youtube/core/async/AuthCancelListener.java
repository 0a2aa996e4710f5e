/*
 * When the authentication dialog is cancelled, removes dialog 7 and tells the authorizer to cancel
 * authentication for this activity, the same steps AddAccountCallback takes on
 * OperationCanceledException.
 */
package com.google.android.youtube.core.async;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.android.youtube.core.L;

final class AuthCancelListener implements DialogInterface.OnCancelListener {

  final UserAuthorizer authorizer;
  final Activity activity;

  AuthCancelListener(UserAuthorizer userAuthorizer, Activity activity) {
    this.authorizer = userAuthorizer;
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    L.debug();
    activity.removeDialog(7);
    authorizer.cancelAuthentication(activity);
  }
}
