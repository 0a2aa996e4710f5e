/*
 * Runs on the main looper given by BufferingMediaPlayer and turns its WHAT_ messages into calls on
 * the player, so work posted from transfer and loader threads happens there. The progress case
 * reschedules itself before checking the buffer, which gives a one-second loop until its message
 * is removed.
 */
package com.google.android.youtube.core.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class PlayerHandler extends Handler {
  final BufferingMediaPlayer player;

  PlayerHandler(BufferingMediaPlayer player, Looper looper) {
    super(looper);
    this.player = player;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case BufferingMediaPlayer.WHAT_ERROR:
        player.onError(player, msg.arg1, msg.arg2);
        break;
      case BufferingMediaPlayer.WHAT_PROGRESSIVE_PLAY:
        player.scheduleProgressCheck();
        player.checkLowBuffer();
        break;
      case BufferingMediaPlayer.WHAT_FINISH_PREPARE:
        player.finishPreparing();
        break;
      case BufferingMediaPlayer.WHAT_POSITION_UPDATE:
        player.onBufferProgress((Long) msg.obj);
        break;
    }
  }
}
