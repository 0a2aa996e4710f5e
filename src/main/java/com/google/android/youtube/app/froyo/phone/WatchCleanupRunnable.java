package com.google.android.youtube.app.froyo.phone;

final class WatchCleanupRunnable implements Runnable {
  final WatchCleanup team;

  WatchCleanupRunnable(WatchCleanup team) {
    this.team = team;
  }

  @Override
  public final void run() {
    // Resets the controller, stops the player, then hides the overlay, in that order.
    team.activity.playerController.reset();
    team.activity.player.release();
    team.activity.controllerOverlay.hideControls();
  }

}
