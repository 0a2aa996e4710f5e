/*
 * One-method millisecond time source, implemented by AppEnvironment's system clock.
 */
package com.google.android.youtube.googlemobile.common;

/**
 * Time source for scheduling, in milliseconds.
 */
public interface Clock {
  long now();
}
