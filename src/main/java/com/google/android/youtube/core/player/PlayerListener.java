package com.google.android.youtube.core.player;

import com.google.android.youtube.core.model.Branding;
import com.google.android.youtube.core.model.Video;

/**
 * Callbacks for player changes: branding, video, control visibility, start and errors.
 */
public interface PlayerListener {
  void setBranding(Branding branding);

  /**
   * Called to set a new instance of video.
   */
  void setVideo(Video video);

  void setControlsVisible(boolean visible);

  void onPlaybackStart();

  void onPlaybackError(Exception exception);

  /** Loads the current playlist again. */
  void reload();
}
