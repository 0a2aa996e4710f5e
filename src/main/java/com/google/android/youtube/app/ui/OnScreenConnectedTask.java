/*
 * UI-thread task for a completed connection: attaches the overlay, hides the status area and picks
 * now-playing or play-on-screen from the screen's current video.
 */
package com.google.android.youtube.app.ui;

final class OnScreenConnectedTask implements Runnable {
    final RemoteControlOverlay overlay;

    OnScreenConnectedTask(RemoteControlOverlay owner) {
        this.overlay = owner;
    }

    @Override
    public void run() {
        overlay.showOverlay();
        overlay.statusHelper.hide();
        overlay.updateForScreen(overlay.remoteClient.getNowPlayingVideoId());
    }
}
