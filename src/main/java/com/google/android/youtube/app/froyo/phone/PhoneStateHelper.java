/*
 * Listens to the phone's call state for WatchActivity and pauses its player whenever the state
 * leaves idle, whether ringing or off-hook, if the player is playing.
 */
package com.google.android.youtube.app.froyo.phone;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Pauses playback when a call rings or is taken, while registered.
 */
final class PhoneStateHelper extends PhoneStateListener {
  private final WatchActivity watchActivity;
  private final TelephonyManager telephonyManager;

  PhoneStateHelper(WatchActivity watchActivity) {
    this.watchActivity = watchActivity;
    this.telephonyManager =
        (TelephonyManager) watchActivity.getSystemService(Context.TELEPHONY_SERVICE);
  }

  public void register() {
    telephonyManager.listen(this, LISTEN_CALL_STATE);
  }

  /**
   * LISTEN_NONE stops all callbacks to this listener; nothing here resumes playback when a call
   * ends.
   */
  public void unregister() {
    telephonyManager.listen(this, LISTEN_NONE);
  }

  @Override
  public void onCallStateChanged(int state, String phoneNumber) {
    if (state != TelephonyManager.CALL_STATE_IDLE && watchActivity.playerController.isPlaying()) {
      watchActivity.playerController.pause();
    }
  }
}
