/*
 * Wraps a whole count of seconds that valueOf has checked to be positive. The constructor is
 * private, so every instance has passed that check.
 */
package com.google.android.youtube.core.model;

import java.time.format.DateTimeParseException;

/**
 * A positive length of time, such as a rental period.
 */
public final class Duration {

  public final long seconds;

  private Duration(long seconds) {
    this.seconds = seconds;
  }

  /**
   * Parses an ISO 8601 duration, such as "P2D" or "PT48H".
   *
   * @throws IllegalArgumentException if the value is malformed or not positive
   */
  public static Duration valueOf(String value) {
    long seconds;
    try {
      // getSeconds drops any fraction, so "PT0.5S" becomes 0 and is rejected below. "P2D" and
      // "PT48H" both give 172800.
      seconds = java.time.Duration.parse(value).getSeconds();
    } catch (DateTimeParseException e) {
      throw new IllegalArgumentException("malformed duration: " + value, e);
    }
    // Zero and negative durations, such as "PT0S" or "-PT1H" (-3600), are refused.
    if (seconds <= 0) {
      throw new IllegalArgumentException("duration must be positive: " + value);
    }
    return new Duration(seconds);
  }
}
