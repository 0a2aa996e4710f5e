/*
 * Runs once authorization succeeds: it records a CreatePlaylist event and asks the activity to
 * show dialog 20. VideoActions.createDialog builds that dialog and sends its new playlist to
 * PlaylistChoiceHandler.
 */
package com.google.android.youtube.app.ui;

import android.content.Context;

import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.ui.DefaultAuthCallback;

final class CreatePlaylistCallback extends DefaultAuthCallback {

  final AddToPlaylistItemListener owner;

  CreatePlaylistCallback(AddToPlaylistItemListener owner, Context context) {
    super(context);
    this.owner = owner;
  }

  @Override
  public final void onAuth(UserAuth auth) {
    owner.dialog.owner.analytics.trackEvent("CreatePlaylist");
    owner.dialog.owner.activity.showDialog(20);
  }
}
