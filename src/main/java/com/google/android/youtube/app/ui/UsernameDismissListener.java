/*
 * On dismissal, asks the activity to remove its managed dialog with id 32, so a later showDialog
 * builds a fresh instance.
 */
package com.google.android.youtube.app.ui;

import android.content.DialogInterface;

final class UsernameDismissListener implements DialogInterface.OnDismissListener {

  final CreateUsernameDialog dialog;

  UsernameDismissListener(CreateUsernameDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInt) {
    this.dialog.activity.removeDialog(32);
  }
}
