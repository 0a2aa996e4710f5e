/*
 * Only the contract is here. Callers pass ids, URIs and flags, and the implementation decides how
 * each screen is built; the watch-screen calls also pass a Tracker.Referrer.
 */
package com.google.android.youtube.app;

import android.net.Uri;

import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.player.Tracker.Referrer;

/**
 * Opens the app's screens: each call starts the screen that it names from the current one.
 */
public interface PanelHost {

  void showHome();

  void showCategories();

  void showChannel(String username);

  void showChannel(String username, int tabToSelect, Uri subscription);

  void showPlaylist(Uri playlistUri, boolean authenticated);

  void showMyChannel();

  void showUploads();

  void showFavorites();

  void showWatchLater();

  void showSearch(String query);

  /** Opens the watch screen on the video, signing in first when authenticated is set. */
  void showVideo(String videoId, boolean authenticated, Referrer referrer);

  /** Opens the watch screen on a favorite video, which the favorite's URI can remove. */
  void showVideo(String videoId, Uri favoriteUri, Referrer referrer);

  void showArtist(String artistId, Referrer referrer);

  /**
   * Takes a playlist URI and a position in it, with the same authenticated flag and Referrer as
   * showVideo.
   */
  void showPlaylistVideo(Uri playlistUri, int index, boolean authenticated, Referrer referrer);

  void editVideo(Video video);

  void showSettings();

  /** Shows the current screen again for the user now signed in, or for nobody after sign-out. */
  void refresh();
}
