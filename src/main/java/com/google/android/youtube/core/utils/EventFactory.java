/*
 * Implements Clock by reading the system wall-clock time, in epoch milliseconds, fresh on every
 * call.
 */
package com.google.android.youtube.core.utils;

/**
 * The clock that the player's trackers, ads and overlays time their events by: the system time.
 */
public class EventFactory implements Clock {

  @Override
  public long currentTimeMillis() {
    return System.currentTimeMillis();
  }
}
