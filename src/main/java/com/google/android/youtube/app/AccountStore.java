/*
 * Wraps a ConfigData that is read from resources once, and answers the screens' configuration
 * questions from its fields. Every getter except getSurfaceType returns a stored value;
 * getSurfaceType returns a fixed platform constant.
 */
package com.google.android.youtube.app;

import android.view.SurfaceHolder;

import com.google.android.youtube.core.utils.Preconditions;

/**
 * The app's configuration as the screens ask for it. The username options tell SettingsStore's
 * authorize whether an action needs a channel username.
 */
public final class AccountStore {

  /**
   * This reference is read-only, and the values inside it never change after ConfigData's
   * constructor because all of its fields are final.
   */
  public final ConfigData data;

  public AccountStore(ConfigData data) {
    // A null ConfigData is rejected at construction, so the getters never meet a null data.
    this.data = Preconditions.checkNotNull(data, "data can't be null");
  }

  public boolean getFavoritesUsernameOption() {
    return data.favoritesNeedUsername;
  }

  public boolean getPlaylistUsernameOption() {
    return data.playlistsNeedUsername;
  }

  public boolean getUploadUsernameOption() {
    return data.uploadsNeedUsername;
  }

  /** The tracking state that the player's stats carry; 10 turns the live stream parameter on. */
  public int getTrackState() {
    return data.trackState;
  }

  /** The name of the stream parameter that marks playback for the live stats. */
  public String getLiveParamName() {
    return data.liveParamName;
  }

  /** The type of the player's video surface, which takes the buffers that the player pushes. */
  public int getSurfaceType() {
    return SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS;
  }
}
