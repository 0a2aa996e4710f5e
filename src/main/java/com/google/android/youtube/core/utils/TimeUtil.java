/*
 * Formats a live event's start for display with Android's DateUtils, in the device's locale and
 * time zone.
 */
package com.google.android.youtube.core.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.google.android.youtube.core.model.LiveEvent;

/**
 * Formats the times of live events.
 */
public final class TimeUtil {

  private TimeUtil() {
  }

  /** The event's start time; the weekday and date come first unless it starts today. */
  public static CharSequence formatStartTime(Context context, LiveEvent event) {
    long start = event.start.getTime();
    int flags = DateUtils.FORMAT_SHOW_TIME;
    // isToday compares against the current local date, so an event starting tomorrow at 9:00 shows
    // weekday, date and time.
    if (!DateUtils.isToday(start)) {
      flags |= DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE;
    }
    return DateUtils.formatDateTime(context, start, flags);
  }
}
