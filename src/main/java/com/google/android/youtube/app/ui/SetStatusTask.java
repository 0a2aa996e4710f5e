package com.google.android.youtube.app.ui;

final class SetStatusTask implements Runnable {
    final RemoteControlOverlay overlay;
    final String status;

    SetStatusTask(RemoteControlOverlay owner, String status) {
        this.overlay = owner;
        this.status = status;
    }

    @Override
    public void run() {
        // status holds the video id now playing on the screen, not message text.
        overlay.updateForScreen(status);
    }
}
