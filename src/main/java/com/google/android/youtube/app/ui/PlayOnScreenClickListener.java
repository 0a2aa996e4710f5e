/*
 * Click handler for the play-on-screen layout: asks the remote client to play the overlay's
 * current video id on the screen, then switches the overlay straight to its now-playing state.
 */
package com.google.android.youtube.app.ui;

import android.view.View;

import com.google.android.youtube.app.RemoteClient;

final class PlayOnScreenClickListener implements View.OnClickListener {
    final RemoteControlOverlay overlay;
    final RemoteClient remoteClient;

    PlayOnScreenClickListener(RemoteControlOverlay owner, RemoteClient remoteClient) {
        this.overlay = owner;
        this.remoteClient = remoteClient;
    }

    @Override
    public void onClick(View v) {
        this.remoteClient.playVideo(overlay.videoId);
        overlay.showNowPlaying();
    }
}
