/*
 * Continues playlist creation once the user is authorized: it stores the credentials on
 * MyChannelActivity, logs a "CreatePlaylist" event and opens dialog 20.
 */
package com.google.android.youtube.app.froyo.phone;

import android.content.Context;

import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.ui.DefaultAuthCallback;

final class CreatePlaylistAuthCallback extends DefaultAuthCallback {
  final CreatePlaylistListener listener;

  CreatePlaylistAuthCallback(CreatePlaylistListener listener, Context context) {
    super(context);
    this.listener = listener;
  }

  @Override
  public final void onAuth(UserAuth userAuth) {
    // Set before showDialog, so the credentials are already in place when dialog 20 is built.
    listener.activity.userAuth = userAuth;
    listener.activity.getAnalytics().trackEvent("CreatePlaylist");
    listener.activity.showDialog(20);
  }
}
