/*
 * Handler that the overlay registers with the player when it attaches; it reacts only to message
 * code 2, pausing local playback while the remote client reports a connection, and ignores every
 * other code.
 */
package com.google.android.youtube.app.ui;

import android.os.Handler;
import android.os.Message;

final class OverlayHandler extends Handler {

    final RemoteControlOverlay overlay;

    OverlayHandler(RemoteControlOverlay owner) {
        this.overlay = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                // Keep local playback paused while a screen is connected.
                if (overlay.remoteClient.isConnected()) {
                    overlay.player.pause();
                }
                break;
            default:
        }
    }
}
