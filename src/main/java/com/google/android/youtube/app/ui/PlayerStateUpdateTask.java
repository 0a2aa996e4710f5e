/*
 * Applies a player state reported by the remote screen to the overlay on the UI thread. PLAYING
 * and PAUSED update the icon and the playing flag only when the flag disagrees, so a report that
 * matches the flag changes nothing. ENDED switches to the play-on-screen layout, and any other
 * state is ignored.
 */
package com.google.android.youtube.app.ui;

import com.google.android.youtube.app.PlayerState;
import com.google.fndroid.youtube.R;

final class PlayerStateUpdateTask implements Runnable {

    final RemoteControlOverlay overlay;
    final PlayerState state;

    PlayerStateUpdateTask(RemoteControlOverlay owner, PlayerState state) {
        this.overlay = owner;
        this.state = state;
    }

    @Override
    public void run() {
        switch (state) {
            case PLAYING:
                if (!overlay.playing) {
                    // The pause icon shows while the screen plays, since the button's next action
                    // is to pause.
                    this.overlay.playPauseButton.setImageResource(R.drawable.btn_pause);
                    overlay.playing = true;
                }
                break;
            case PAUSED:
                if (overlay.playing) {
                    this.overlay.playPauseButton.setImageResource(R.drawable.btn_play);
                    overlay.playing = false;
                }
                break;
            case ENDED:
                overlay.showPlayOnScreen();
                break;
            default:
                break;
        }
    }
}
