/*
 * When the username dialog is cancelled, tells the dialog's listener that username creation was
 * abandoned.
 */
package com.google.android.youtube.app.ui;

import android.content.DialogInterface;

final class UsernameCancelListener implements DialogInterface.OnCancelListener {

  final CreateUsernameDialog dialog;

  UsernameCancelListener(CreateUsernameDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onCancel(DialogInterface dialogInt) {
    this.dialog.callback.onUsernameCreationCanceled();
  }
}
