/*
 * Toolbar callback that stores the acted-on item as the activity's current playlist and opens
 * dialog 14 when the delete-playlist view was used.
 */
package com.google.android.youtube.app.froyo.phone;

import android.view.View;

import com.google.android.youtube.app.ui.ToolbarCallbacks;
import com.google.android.youtube.core.model.Playlist;

final class PlaylistActionListener implements ToolbarCallbacks {
  final MyChannelActivity activity;

  PlaylistActionListener(MyChannelActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onAction(View view, Object item) {
    boolean handled = false;
    // The item is stored for every action, even unhandled ones, so a later dialog action reads it
    // from the activity.
    this.activity.playlist = ((Playlist) item);
    if (view == this.activity.deletePlaylistView) {
      this.activity.showDialog(14);
      handled = true;
    }
    // Returns true only for the delete-playlist view.
    return handled;
  }
}
