/*
 * Tracks network connectivity for a BufferingMediaPlayer and restarts or fails its download when
 * the connection changes. Connectivity broadcasts update the connected and metered flags, which
 * other code reads through synchronized getters. The registered flag keeps register and unregister
 * from adding or removing the receiver twice.
 */
package com.google.android.youtube.core.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.NetworkInfo;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.utils.Util;

final class ConnectivityReceiver extends BroadcastReceiver {
    final BufferingMediaPlayer player;
    /**
     * Set from the latest broadcast, and false until the first broadcast arrives.
     */
    private boolean connected;
    /**
     * True when the active connection is not wifi. It is only updated on a connected broadcast, so
     * after a disconnect it keeps the value from the last connection.
     */
    private boolean metered;
    private boolean registered;

    ConnectivityReceiver(BufferingMediaPlayer player) {
        this.player = player;
    }

    public final synchronized boolean isConnected() {
        return this.connected;
    }

    public final synchronized boolean isMetered() {
        return this.metered;
    }

    @Override
    public final synchronized void onReceive(Context context, Intent intent) {
        this.connected = ((NetworkInfo) intent.getParcelableExtra("networkInfo")).isConnected();
        L.debug("connection " + this.connected);
        if (this.connected) {
            this.metered = !Util.isWifiNetwork(context);
        }
        // Acts only when no download task is running. A reconnect resumes from downloadedBytes
        // instead of byte 0, and a disconnect reports an error to the player.
        if (this.player.downloadTask == null) {
            if (this.connected) {
                this.player.startDownload(this.player.downloadedBytes);
            } else {
                this.player.onError(this.player, MediaPlayer.MEDIA_ERROR_UNKNOWN, -4000);
            }
        }
    }

    public final synchronized void register() {
        // Without this flag, a second register call would register the same receiver again.
        if (!this.registered) {
            this.player.context.registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            this.registered = true;
        }
    }

    public final synchronized void unregister() {
        // Skipped when the player has no context; registered then stays true.
        if (this.registered && this.player.context != null) {
            this.player.context.unregisterReceiver(this);
            this.registered = false;
        }
    }
}
