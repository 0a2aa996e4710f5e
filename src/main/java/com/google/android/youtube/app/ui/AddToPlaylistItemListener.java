/*
 * Handles a tap in the playlist chooser. It closes the dialog, then either starts the
 * add-to-playlist flow for a row that holds a playlist or, for a row with no playlist, runs the
 * fixed action chosen by its position.
 */
package com.google.android.youtube.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtube.core.model.Playlist;
import com.google.fndroid.youtube.R;

final class AddToPlaylistItemListener implements AdapterView.OnItemClickListener {

  final VideoActions owner;
  final AddToPlaylistDialog dialog;

  AddToPlaylistItemListener(AddToPlaylistDialog dialog, VideoActions owner) {
    this.dialog = dialog;
    this.owner = owner;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    // The chooser is dismissed on every tap, before any authentication or new dialog starts.
    owner.activity.dismissDialog(11);
    // A row counts as fixed only when getItem gives null. For example, position 1 with no playlist
    // opens favorites, a null row at position 3 or beyond does nothing, and any row holding a
    // playlist is added to whatever its position.
    Playlist playlist = (Playlist) dialog.playlistAdapter.getItem(position);
    if (playlist == null) {
      // Rows without a playlist are the fixed entries: watch later, favorites, new playlist.
      if (position == 0) {
        owner.analytics.trackEvent("WatchLater");
        owner.userAuthorizer.authenticate(owner.activity, new WatchLaterCallback(owner));
      } else if (position == 1) {
        owner.youTubeAuthorizer.authorize(owner.activity, new FavoriteAddCallback(owner),
            R.string.create_username_to_add_to_favorites_message, owner.config.getFavoritesUsernameOption());
      } else if (position == 2) {
        // The listener itself is passed, not the owner, so CreatePlaylistCallback reaches the
        // VideoActions through dialog.owner.
        owner.youTubeAuthorizer.authorize(owner.activity, new CreatePlaylistCallback(this, owner.activity),
            R.string.create_username_to_create_playlist_message, owner.config.getPlaylistUsernameOption());
      }
    } else {
      owner.analytics.trackEvent("SaveToPlaylist");
      owner.userAuthorizer.authenticate(owner.activity, new AddToPlaylistCallback(owner, playlist));
    }
  }
}
