/*
 * On a click, asks the channel activity's user authorizer to authenticate, passing the callback
 * given at construction, which receives the outcome.
 */
package com.google.android.youtube.app.froyo.phone;

import android.view.View;

import com.google.android.youtube.core.async.AuthCallback;

final class SubscribeClickListener implements View.OnClickListener {
  final ChannelActivity channelActivity;
  final AuthCallback authCallback;

  SubscribeClickListener(ChannelActivity channelActivity, AuthCallback authCallback) {
    this.channelActivity = channelActivity;
    this.authCallback = authCallback;
  }

  @Override
  public final void onClick(View v) {
    channelActivity.userAuthorizer.authenticate(channelActivity, authCallback);
  }

}
