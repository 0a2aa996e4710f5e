/*
 * Posted to move to the next playlist entry, and does nothing if the director was paused in the
 * meantime.
 */
package com.google.android.youtube.core.player;

final class NextVideoRunnable implements Runnable {
    final PlaybackDirector director;

    NextVideoRunnable(PlaybackDirector director) {
        this.director = director;
    }

    @Override
    public final void run() {
        if (!this.director.paused) {
            this.director.playNext();
        }
    }
}
