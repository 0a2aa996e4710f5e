/*
 * Runnable posted to the UI thread while a screen connection is being set up: it attaches the
 * overlay if needed, shows a connecting message and hides the now-playing text, play/pause button
 * and play-on-screen layout.
 */
package com.google.android.youtube.app.ui;

import android.view.View;

import com.google.fndroid.youtube.R;

final class ConnectingTask implements Runnable {
    final RemoteControlOverlay overlay;

    ConnectingTask(RemoteControlOverlay owner) {
        this.overlay = owner;
    }

    @Override
    public void run() {
        overlay.showOverlay();
        overlay.statusHelper.showMessage(R.string.connecting, true);
        overlay.nowPlayingText.setVisibility(View.INVISIBLE);
        overlay.playPauseButton.setVisibility(View.GONE);
        overlay.playOnScreenLayout.setVisibility(View.GONE);
    }
}
