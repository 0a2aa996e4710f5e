/*
 * Carries one WatchActivity reference, fixed at construction and readable within the package.
 */
package com.google.android.youtube.app.froyo.phone;

/**
 * The watch screen whose playback WatchCleanupRunnable ends once the screen is stopped.
 */
final class WatchCleanup {
  final WatchActivity activity;

  WatchCleanup(WatchActivity activity) {
    this.activity = activity;
  }
}
