/*
 * Passes each newly created playlist to the playlistsPresenter of the given MyChannelActivity,
 * which adds it to the playlists shown there.
 */
package com.google.android.youtube.app.froyo.phone;

import com.google.android.youtube.app.ui.PlaylistCreatedListener;
import com.google.android.youtube.core.model.Playlist;

final class PlaylistSelectionListener implements PlaylistCreatedListener {
  final MyChannelActivity activity;

  PlaylistSelectionListener(MyChannelActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPlaylistCreated(Playlist playlist) {
    this.activity.playlistsPresenter.addPlaylist(playlist);
  }
}
