/*
 * Starts playlist creation on a click by asking the settings to authorize the user, with a prompt
 * about creating a username and the configured username option.
 */
package com.google.android.youtube.app.froyo.phone;

import android.view.View;

import com.google.fndroid.youtube.R;

final class CreatePlaylistListener implements View.OnClickListener {
  final MyChannelActivity activity;

  CreatePlaylistListener(MyChannelActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.settings.authorize(activity, new CreatePlaylistAuthCallback(this, activity),
        R.string.create_username_to_create_playlist_message, activity.config.getPlaylistUsernameOption());
  }

}
