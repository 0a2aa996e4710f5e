/*
 * Posted by BufferingMediaPlayer.onInfo; seeks 50 ms past the current or pending position through
 * the player's own seekTo, so the usual in-buffer seek runs.
 */
package com.google.android.youtube.core.player;

import com.google.android.youtube.core.L;

final class DelayedSeekTask implements Runnable {
  final BufferingMediaPlayer player;

  DelayedSeekTask(BufferingMediaPlayer player) {
    this.player = player;
  }

  @Override
  public void run() {
    L.info("delayed short seek");
    player.seekTo(player.getCurrentPosition() + 50);
  }
}
