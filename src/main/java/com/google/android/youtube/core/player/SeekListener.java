/*
 * Receives seek gestures from SeekBarView: a grab, then a target in milliseconds.
 */
package com.google.android.youtube.core.player;

public interface SeekListener {
  void onSeekTo(int positionMillis);

  void onSeekBegin();
}
