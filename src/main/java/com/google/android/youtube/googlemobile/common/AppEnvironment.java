/*
 * An eagerly created process singleton that hands out one shared Clock backed by
 * System.currentTimeMillis, so callers can depend on the Clock interface instead of on the system
 * call.
 */
package com.google.android.youtube.googlemobile.common;

/**
 * Process-wide environment; its clock is the system clock.
 */
public final class AppEnvironment {
  private static final AppEnvironment INSTANCE = new AppEnvironment();

  private final Clock clock = new Clock() {
    @Override
    public long now() {
      return System.currentTimeMillis();
    }
  };

  private AppEnvironment() {
  }

  public static AppEnvironment getInstance() {
    return INSTANCE;
  }

  public Clock getClock() {
    return clock;
  }
}
