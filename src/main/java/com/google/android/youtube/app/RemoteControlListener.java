/*
 * Implemented by screens that show remote-control state. The state and video callbacks fire only
 * for changes that polls find, never for the first read that connect makes.
 */
package com.google.android.youtube.app;

import com.google.android.ytremote.model.ScreenInfo;

/**
 * Told by the {@link RemoteClient} what happens to the remote screen. Calls come from the client's
 * background thread.
 */
public interface RemoteControlListener {

  void onScreenConnecting();

  void onScreenConnected(ScreenInfo screenInfo);

  void onScreenDisconnected();

  /** The screen could not be reached; the client keeps it, so a retry can connect it again. */
  void onScreenError(ScreenInfo screenInfo);

  void onPlayerStateChanged(PlayerState playerState);

  /** The video that the screen now plays, or null when it has none. */
  void onNowPlayingVideo(String videoId);
}
