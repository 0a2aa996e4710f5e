/*
 * Opens the item tapped in the user's own channel playlist list through the activity's panel host.
 */
package com.google.android.youtube.app.froyo.phone;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.app.adapters.PlaylistAdapter;
import com.google.android.youtube.core.model.Playlist;

final class MyChannelPlaylistClickListener implements AdapterView.OnItemClickListener {
  final MyChannelActivity activity;
  final PlaylistAdapter playlistAdapter;

  MyChannelPlaylistClickListener(MyChannelActivity activity, PlaylistAdapter playlistAdapter) {
    this.activity = activity;
    this.playlistAdapter = playlistAdapter;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Playlist playlist = (Playlist) playlistAdapter.getItem(position);
    PanelHost panelHost = activity.getPanelHost();
    // A null item stands for a built-in entry: position 0 opens Watch Later and position 1 opens
    // Favorites, while a null at any other position does nothing.
    if (playlist == null) {
      if (position == 0) {
        panelHost.showWatchLater();
      } else if (position == 1) {
        panelHost.showFavorites();
      }
    } else {
      // true marks the request as authenticated; a public channel's playlist list passes false.
      panelHost.showPlaylist(playlist.contentUri, true);
    }
  }

}
