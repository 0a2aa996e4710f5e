/*
 * UI-thread task run on disconnect: if the overlay is attached, it is detached from the player
 * view and local playback resumes.
 */
package com.google.android.youtube.app.ui;

final class HideOverlayTask implements Runnable {
    final RemoteControlOverlay overlay;

    HideOverlayTask(RemoteControlOverlay owner) {
        this.overlay = owner;
    }

    @Override
    public void run() {
        if (overlay.overlayAdded) {
            overlay.player.getPlayerView().removeView(overlay.overlayView);
            overlay.player.play();
            overlay.overlayAdded = false;
        }
    }
}
