/*
 * UI-thread task for a now-playing report from the screen: reruns the overlay's choice between
 * now-playing and play-on-screen for the reported id.
 */
package com.google.android.youtube.app.ui;

final class SetStatusTask implements Runnable {
    final RemoteControlOverlay overlay;
    final String videoId;

    SetStatusTask(RemoteControlOverlay owner, String videoId) {
        this.overlay = owner;
        this.videoId = videoId;
    }

    @Override
    public void run() {
        overlay.updateForScreen(videoId);
    }
}
