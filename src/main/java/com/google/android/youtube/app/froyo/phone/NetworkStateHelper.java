/*
 * Watches connectivity broadcasts for WatchActivity and calls its reload only on the first
 * connected broadcast after one that reported no connectivity. register and unregister must be
 * paired, because unregistering a receiver that is not registered throws.
 */
package com.google.android.youtube.app.froyo.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * Reloads the video when the network comes back after it was lost, while registered.
 */
final class NetworkStateHelper extends BroadcastReceiver {
  private final WatchActivity watchActivity;
  /**
   * Set by a no-connectivity broadcast and cleared when the reload fires, so repeated connected
   * broadcasts cause one reload, and a connected broadcast with no prior loss causes none.
   */
  private boolean disconnected;

  NetworkStateHelper(WatchActivity watchActivity) {
    this.watchActivity = watchActivity;
  }

  public void register() {
    watchActivity.registerReceiver(this,
        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  public void unregister() {
    watchActivity.unregisterReceiver(this);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
      disconnected = true;
    } else if (disconnected) {
      disconnected = false;
      watchActivity.reload();
    }
  }
}
