package com.google.android.youtube.core.player;

/**
 * Continuing playback / starting playback after an overlay is clicked.
 */
public interface OverlayClickListener {
  /**
   * Called by LiveEventOverlay after it has hidden itself.
   */
  void onPlayClicked();
}
