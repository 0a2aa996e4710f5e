/*
 * Toggles remote playback from the overlay's button. The local playing flag decides whether pause
 * or play is sent, the icon changes to show the opposite action, and then the flag flips. When the
 * screen reports a state, PlayerStateUpdateTask brings the flag back in line.
 */
package com.google.android.youtube.app.ui;

import android.view.View;

import com.google.fndroid.youtube.R;

final class PlayPauseClickListener implements View.OnClickListener {
    final RemoteControlOverlay overlay;

    PlayPauseClickListener(RemoteControlOverlay owner) {
        this.overlay = owner;
    }

    @Override
    public void onClick(View v) {
        if (overlay.playing) {
            overlay.remoteClient.pause();
            overlay.playPauseButton.setImageResource(R.drawable.btn_play);
        } else {
            overlay.remoteClient.play();
            overlay.playPauseButton.setImageResource(R.drawable.btn_pause);
        }
        overlay.playing = !overlay.playing;
    }
}
