/*
 * Opens the playlist tapped in a channel's playlist list: the row position picks a Playlist from
 * the adapter, and its content URI goes to the activity's panel host.
 */
package com.google.android.youtube.app.froyo.phone;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtube.app.adapters.PlaylistAdapter;
import com.google.android.youtube.core.model.Playlist;

final class ChannelPlaylistClickListener implements AdapterView.OnItemClickListener {
  final ChannelActivity channelActivity;
  final PlaylistAdapter playlistAdapter;

  ChannelPlaylistClickListener(
      ChannelActivity channelActivity, PlaylistAdapter playlistAdapter) {
    this.channelActivity = channelActivity;
    this.playlistAdapter = playlistAdapter;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Playlist playlist = (Playlist) playlistAdapter.getItem(position);
    // false marks the request as unauthenticated, unlike the user's own channel list, where the
    // same call passes true.
    channelActivity.getPanelHost().showPlaylist(playlist.contentUri, false);
  }

}
