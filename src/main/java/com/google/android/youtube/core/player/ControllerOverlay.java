/*
 * Defines the controls that the player drives: the player sets the visible state, progress, style
 * and which buttons exist, and the overlay sends user actions back through the ControllerListener
 * given to setListener. Subtitle events come through the inherited SubtitleControls methods.
 */
package com.google.android.youtube.core.player;

import android.view.View;

/**
 * The playback controls laid over the player: state views, the time bar and the HQ and caption
 * buttons. It reports the user's actions to its ControllerListener.
 */
public interface ControllerOverlay extends SubtitleControls {

  /** The look of the time bar, by what is playing. */
  enum Style {
    AD(0xFFE5C100),
    LIVE(0xFFCC0000),
    MOVIE(0xFF2A7FD4),
    YOUTUBE(0xFFCC181E);

    /**
     * An opaque ARGB color for the played part of the time bar.
     */
    public final int progressColor;

    Style(int progressColor) {
      this.progressColor = progressColor;
    }
  }

  void setListener(ControllerListener listener);

  View getView();

  void showPlaying();

  void showPaused();

  void showEnded();

  void showLoading();

  void showError(String message, boolean retryable);

  void showError(int messageId, boolean retryable);

  void showError(int messageId);

  void setHqAvailable(boolean available);

  void setHqSelected(boolean selected);

  void setHdAvailable(boolean available);

  void setSeekingAllowed(boolean allowed);

  void setZoomEnabled(boolean enabled);

  void setFullscreen(boolean fullscreen);

  void resetProgress();

  void setProgress(int positionMillis, int durationMillis, int bufferedPercent);

  void setDuration(int durationMillis);

  /**
   * In DefaultControllerOverlay, the AD style also turns seeking off and hides the side buttons.
   */
  void setStyle(Style style);

  void setTimeBarHidden(boolean hidden);

  void setAutoHide(boolean autoHide);

  void setHasNext(boolean hasNext);

  void setHasPrevious(boolean hasPrevious);

  void hideControls();
}
