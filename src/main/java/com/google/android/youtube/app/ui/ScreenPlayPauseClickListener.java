/*
 * Thumbnail tap handler: when the screen's now-playing id equals the overlay's videoId, it toggles
 * remote play/pause the same way as the play/pause button; otherwise the tap does nothing. The
 * playing flag picks the command and flips after the icon changes.
 */
package com.google.android.youtube.app.ui;

import android.view.View;

import com.google.android.youtube.app.RemoteClient;
import com.google.fndroid.youtube.R;

final class ScreenPlayPauseClickListener implements View.OnClickListener {
    final RemoteControlOverlay overlay;
    final RemoteClient remoteClient;

    ScreenPlayPauseClickListener(RemoteControlOverlay owner, RemoteClient remoteClient) {
        this.overlay = owner;
        this.remoteClient = remoteClient;
    }

    @Override
    public void onClick(View v) {
        // overlay.videoId must be non-null here; a null now-playing id just fails the match.
        if (overlay.videoId.equals(this.remoteClient.getNowPlayingVideoId())) {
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
}
