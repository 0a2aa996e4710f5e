/*
 * Retry handler for the overlay's status helper: a retry reconnects the remote client to the
 * screen it currently reports, passing the overlay's loaded video, which is null until metadata
 * arrives.
 */
package com.google.android.youtube.app.ui;

import com.google.android.youtube.app.RemoteClient;
import com.google.android.youtube.core.ui.RetryListener;

final class RemoteControlActionListener implements RetryListener {
    final RemoteControlOverlay overlay;
    final RemoteClient remoteClient;

    RemoteControlActionListener(RemoteControlOverlay owner, RemoteClient remoteClient) {
        this.overlay = owner;
        this.remoteClient = remoteClient;
    }

    @Override
    public void onRetry() {
        remoteClient.connect(remoteClient.getScreen(), overlay.video);
    }
}
