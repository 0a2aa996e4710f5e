/*
 * Callbacks from the playback controls to whatever drives playback; DefaultControllerOverlay calls
 * each one when the matching control is used.
 */
package com.google.android.youtube.core.player;

/**
 * The user's actions on a ControllerOverlay.
 */
public interface ControllerListener {

  void onRetry();

  void onReplay();

  void onPlayPause();

  /** A drag of the time bar began: playback pauses until onSeekTo. */
  void onPauseRequested();

  /**
   * Sent after a drag ends; DefaultControllerOverlay only sends it once the duration is above
   * zero.
   */
  void onSeekTo(int positionMillis);

  void onNext();

  void onPrevious();

  void onHqToggled();

  void onCaptionsClicked();

  /** The fullscreen (aspect) toggle: true asks for the landscape player. */
  void onControlsVisibilityChanged(boolean controlsVisible);

  void onFullscreenClicked();

  void onTitleClicked();
}
