/*
 * Turns numbered player messages into controller overlay states and PlaybackDirector bookkeeping,
 * in three stages per message. First the overlay is updated. Then a started flag calls
 * onVideoPlayed on the first code 1 or 2 and rearms on code 4, 8 or 9. Last, codes 4, 8 and 9 go
 * to onAdEnded while an ad is showing or playback should resume after one; otherwise code 8 goes
 * to onPlaybackEnded. playbackFailed is shared with the director, so after an error codes 3, 4, 7
 * and 11 leave the error display alone.
 */
package com.google.android.youtube.core.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

/**
 * A handler to handle all kinds of player messages. This handler updates the
 * bookkeeping in PlaybackDirector.
 */
final class PlayerMessageHandler extends Handler {
  final PlaybackDirector player;
  private boolean started;

  PlayerMessageHandler(PlaybackDirector player) {
    this.player = player;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      case 2:
        // Code 2 clears the failure flag, so later pause and play messages update the overlay
        // again.
        player.playbackFailed = false;
        player.controllerOverlay.showPlaying();
        break;

      case 3:
      case 4:
        if (!player.playbackFailed) {
          player.controllerOverlay.showPaused();
        }
        break;

      case 5:
        // arg1 and obj feed both overlays, arg2 only the controller; obj must be an Integer or the
        // cast throws.
        player.controllerOverlay.setProgress(msg.arg1, (Integer) msg.obj, msg.arg2);
        if (player.adShowing) {
          player.adOverlay.setTimes(msg.arg1, (Integer) msg.obj);
        }
        break;

      case 6:
        player.controllerOverlay.showLoading();
        break;

      case 7:
      case 11:
        if (!player.playbackFailed) {
          player.controllerOverlay.showPlaying();
        }
        break;

      case 8:
        player.controllerOverlay.showEnded();
        break;

      case 9:
        // playback error: arg1 is the error type, arg2 the extra code
        player.playbackFailed = true;
        int type = msg.arg1;
        int extra = msg.arg2;
        final int message;
        final boolean allowRetry;
        // A missing network takes precedence over any error code and always allows a retry.
        if (!Util.isNetworkAvailable(player.activity)) {
          message = R.string.no_network;
          allowRetry = true;
        } else if (type == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
          // Only an unknown-type error is split by its extra code, and the unsupported-format case
          // is the only one that disallows a retry.
          switch (extra) {
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
              message = R.string.unsupported_video_format;
              allowRetry = false;
              break;
            case -1005:
            case MediaPlayer.MEDIA_ERROR_IO:
              message = R.string.connection_to_server_lost;
              allowRetry = true;
              break;
            case -1003:
            case -1002:
              message = R.string.unable_to_connect;
              allowRetry = true;
              break;
            default:
              message = R.string.problem_while_playing;
              allowRetry = true;
              break;
          }
        } else {
          message = R.string.problem_while_playing;
          allowRetry = true;
        }

        player.controllerOverlay.showError(message, allowRetry);
        break;
    }

    if (!started) {
      switch (msg.what) {
        case 1:
        case 2:
          started = true;
          player.onVideoPlayed();
          break;
      }
    } else {
      switch (msg.what) {
        case 4:
        case 8:
        case 9:
          started = false;
          break;
      }
    }

    if (player.adShowing || player.resumeAfterAd) {
      switch (msg.what) {
        case 4:
        case 8:
        case 9:
          player.onAdEnded(msg.what == 4);
          break;
      }
    } else {
      switch (msg.what) {
        case 8:
          player.onPlaybackEnded();
          break;
      }
    }
  }
}
