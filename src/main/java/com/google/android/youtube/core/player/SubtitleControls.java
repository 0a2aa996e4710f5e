/*
 * Callbacks from SubtitleController as subtitles are enabled, disabled, loaded or cleared.
 */
package com.google.android.youtube.core.player;

public interface SubtitleControls {
  void onSubtitlesEnabled();

  void onSubtitlesDisabled();

  void onSubtitleLoaded();

  void onSubtitleCleared();
}
