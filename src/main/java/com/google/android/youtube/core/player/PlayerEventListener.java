/*
 * Notified when playback pauses, starts playing or stops.
 */
package com.google.android.youtube.core.player;

public interface PlayerEventListener {

  void onPause();

  void onPlay();

  void onStop();

}
