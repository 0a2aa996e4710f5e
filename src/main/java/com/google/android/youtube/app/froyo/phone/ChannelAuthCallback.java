package com.google.android.youtube.app.froyo.phone;

import android.content.Context;

import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.ui.DefaultAuthCallback;

/**
 * On sign-in, stores the auth on the activity. It then requests the channel if a username is
 * set, and otherwise shows dialog 12.
 */
final class ChannelAuthCallback extends DefaultAuthCallback {
  final ChannelActivity activity;
  final UiThreadCallbackDispatcher callback;

  ChannelAuthCallback(ChannelActivity activity, Context context, UiThreadCallbackDispatcher callback) {
    super(context);
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public final void onAuth(UserAuth userAuth) {
    // Stored before the request is sent, so the activity already holds it when the response
    // arrives.
    this.activity.userAuth = userAuth;
    if (this.activity.username != null) {
      this.activity.gdataService.requestProfile(
          GDataRequests.channelRequest(this.activity.username, userAuth), this.callback);
    } else {
      this.activity.showDialog(12);
    }
  }
}
