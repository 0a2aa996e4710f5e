/*
 * On OK, sends the field text as the new username with the dialog's auth and shows the loading
 * state, which also disables OK until a reply arrives. The reply goes to UsernameCreationCallback
 * on the activity's thread.
 */
package com.google.android.youtube.app.ui;

import android.content.DialogInterface;

import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;

final class UsernameSubmitListener implements DialogInterface.OnClickListener {

  final CreateUsernameDialog dialog;

  UsernameSubmitListener(CreateUsernameDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInt, int which) {
    String username = this.dialog.usernameField.getText().toString();
    this.dialog.showLoading();
    GDataRequest request = GDataRequests.createUsernameRequest(username, this.dialog.userAuth);
    UiThreadCallbackDispatcher callback = UiThreadCallbackDispatcher.create(this.dialog.activity, new UsernameCreationCallback(this.dialog, this.dialog.callback, username));
    this.dialog.gdataClient.createUsername(request, callback);
  }
}
