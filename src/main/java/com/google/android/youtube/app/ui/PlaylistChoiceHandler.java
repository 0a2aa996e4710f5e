/*
 * Receives a newly created playlist from the create-playlist dialog. It starts authentication
 * that, on success, adds the owner's current video to that playlist through AddToPlaylistCallback.
 */
package com.google.android.youtube.app.ui;

import com.google.android.youtube.core.model.Playlist;

final class PlaylistChoiceHandler implements PlaylistCreatedListener {
  final VideoActions owner;

  PlaylistChoiceHandler(VideoActions owner) {
    this.owner = owner;
  }

  @Override
  public final void onPlaylistCreated(Playlist playlist) {
    owner.userAuthorizer.authenticate(owner.activity, new AddToPlaylistCallback(owner, playlist));
  }
}
