/*
 * UI-thread task for a failed connection: shows an error naming the screen passed to onScreenError
 * in the overlay's status area, from which a retry reconnects via RemoteControlActionListener.
 */
package com.google.android.youtube.app.ui;

import com.google.android.ytremote.model.ScreenInfo;
import com.google.fndroid.youtube.R;

final class ShowConnectErrorTask implements Runnable {
    final RemoteControlOverlay overlay;
    final ScreenInfo info;

    ShowConnectErrorTask(RemoteControlOverlay owner, ScreenInfo screenInfo) {
        this.overlay = owner;
        this.info = screenInfo;
    }

    @Override
    public void run() {
        overlay.statusHelper.showError(overlay.activity.getResources().getString(
                R.string.error_connecting_to_screen, info.getScreenName()),
                true);
    }
}
