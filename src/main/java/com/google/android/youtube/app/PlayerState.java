/*
 * RemoteClient parses the first now_playing field with valueOf, so these names must match the
 * service's text exactly.
 */
package com.google.android.youtube.app;

/**
 * The playback state of a remote screen, as the remote-screen service reports it. A screen with no
 * video reports ENDED.
 */
public enum PlayerState {
  PLAYING,
  PAUSED,
  ENDED
}
