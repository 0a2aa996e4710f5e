/*
 * Tears down the watch screen's playback: resets the controller, releases the player, then hides
 * the overlay controls.
 */
package com.google.android.youtube.app.froyo.phone;

final class WatchCleanupRunnable implements Runnable {
  final WatchCleanup cleanup;

  WatchCleanupRunnable(WatchCleanup cleanup) {
    this.cleanup = cleanup;
  }

  @Override
  public final void run() {
    cleanup.activity.playerController.reset();
    cleanup.activity.player.release();
    cleanup.activity.controllerOverlay.hideControls();
  }

}
