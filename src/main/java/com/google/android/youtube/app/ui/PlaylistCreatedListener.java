/*
 * Receives the Playlist returned once creation succeeds.
 */
package com.google.android.youtube.app.ui;

import com.google.android.youtube.core.model.Playlist;

public interface PlaylistCreatedListener {
  public abstract void onPlaylistCreated(Playlist playlist);
}
