/*
 * Picks the largest unit that fits the elapsed time and formats the floored count through a plural
 * string resource. UNITS and PLURALS are parallel arrays, largest unit first.
 */
package com.google.android.youtube.core.utils;

import android.content.res.Resources;

import com.google.fndroid.youtube.R;

import java.util.Date;

/**
 * Formats how long ago a time was, in its largest whole unit: "3 hours ago".
 */
public final class TimeAgoFormatter {

  private static final long SECOND = 1000L;
  private static final long MINUTE = 60 * SECOND;
  private static final long HOUR = 60 * MINUTE;
  private static final long DAY = 24 * HOUR;
  /**
   * Approximations: a month is 30 days and a year 365 days, so 360 days shows as 12 months.
   */
  private static final long MONTH = 30 * DAY;
  private static final long YEAR = 365 * DAY;

  private static final long[] UNITS = {YEAR, MONTH, DAY, HOUR, MINUTE, SECOND};
  private static final int[] PLURALS = {R.plurals.time_ago_years, R.plurals.time_ago_months,
      R.plurals.time_ago_days, R.plurals.time_ago_hours, R.plurals.time_ago_minutes,
      R.plurals.time_ago_seconds};

  private TimeAgoFormatter() {
  }

  /** A time in the future counts as 0 seconds ago. */
  public static String format(Date when, Resources resources) {
    long elapsed = Math.max(0, System.currentTimeMillis() - when.getTime());
    int unit = 0;
    // Stops at the first unit no larger than elapsed, and always at seconds, so under one second
    // gives 0 seconds. Example: 5,400,000 ms skips year, month and day, stops at HOUR and gives
    // count 1.
    while (unit < UNITS.length - 1 && elapsed < UNITS[unit]) {
      unit++;
    }
    int count = (int) (elapsed / UNITS[unit]);
    // count is passed twice: once to choose the plural form and once as the format argument.
    return resources.getQuantityString(PLURALS[unit], count, count);
  }
}
