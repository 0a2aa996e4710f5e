/*
 * Wraps a call to hideControls on the given overlay as a Runnable.
 */
package com.google.android.youtube.core.player;

final class OverlayRunnable implements Runnable {
    final DefaultControllerOverlay overlay;

    OverlayRunnable(DefaultControllerOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        this.overlay.hideControls();
    }
}
