/*
 * Pauses watch playback when the system broadcasts that audio is becoming noisy, such as when
 * headphones are unplugged. The receiver is registered and unregistered on the WatchActivity
 * passed in, so register must run before unregister.
 */
package com.google.android.youtube.app.froyo.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.google.android.youtube.core.L;

final class AudioBecomingNoisyReceiver extends BroadcastReceiver {
  final WatchActivity watchActivity;

  AudioBecomingNoisyReceiver(WatchActivity watchActivity) {
    this.watchActivity = watchActivity;
  }

  public final void register() {
    watchActivity.registerReceiver(this,
        new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
  }

  public final void unregister() {
    watchActivity.unregisterReceiver(this);
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    L.debug();
    // Checked first so that a broadcast arriving while nothing is playing makes no call on the
    // player controller.
    if (watchActivity.playerController.isPlaying()) {
      watchActivity.playerController.pause();
    }
  }

}
