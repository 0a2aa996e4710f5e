/*
 * An interface, so the source of the time can be replaced without changing callers.
 */
package com.google.android.youtube.core.utils;

/**
 * Source of the current time, in milliseconds since the epoch.
 */
public interface Clock {
  long currentTimeMillis();
}
