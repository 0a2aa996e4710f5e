/*
 * Starts an upload from the user's own channel screen: a click asks the activity's settings to
 * authorize, passing a create-username message and the configured upload username option.
 */
package com.google.android.youtube.app.froyo.phone;

import android.view.View;

import com.google.fndroid.youtube.R;

final class MyChannelUploadClickListener implements View.OnClickListener {
  final MyChannelActivity activity;

  MyChannelUploadClickListener(MyChannelActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // Nothing is tracked or opened here; UploadAuthCallback does both only after authentication
    // completes.
    this.activity.settings.authorize(this.activity, new UploadAuthCallback(this, this.activity),
        R.string.create_username_to_upload_videos_message, this.activity.config.getUploadUsernameOption());
  }
}
