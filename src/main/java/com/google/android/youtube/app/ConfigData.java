/*
 * Reads five values from the app's resources once, in the constructor, into final fields that
 * AccountStore's getters return.
 */
package com.google.android.youtube.app;

import android.content.res.Resources;

import com.google.fndroid.youtube.R;

/**
 * The settings that the app's resources fix (values/config.xml): which actions need a channel
 * username, and the player's tracking settings.
 */
public final class ConfigData {

  final boolean favoritesNeedUsername;
  final boolean playlistsNeedUsername;
  final boolean uploadsNeedUsername;
  final int trackState;
  final String liveParamName;

  /**
   * Resources throws NotFoundException when an id has no value, so a missing entry fails
   * construction, and with it YouTubeApplication.onCreate.
   */
  public ConfigData(Resources resources) {
    favoritesNeedUsername = resources.getBoolean(R.bool.favorites_need_username);
    playlistsNeedUsername = resources.getBoolean(R.bool.playlists_need_username);
    uploadsNeedUsername = resources.getBoolean(R.bool.uploads_need_username);
    trackState = resources.getInteger(R.integer.track_state);
    liveParamName = resources.getString(R.string.live_param_name);
  }
}
