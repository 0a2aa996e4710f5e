/*
 * Keeps a sorted map from each range's first byte to its last, with no two entries overlapping or
 * adjacent; add restores this after each insert and nextGap relies on it. Every method holds the
 * set's lock, so threads see whole updates.
 */
package com.google.android.youtube.core.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * The byte ranges of a file held so far. Ranges are inclusive at both ends; ranges that overlap
 * or touch are merged into one.
 */
public final class ByteRangeSet {

  /** First byte of each range to its last byte. */
  private final TreeMap<Long, Long> ranges = new TreeMap<Long, Long>();

  /**
   * Adds the bytes from start to end and returns the last byte of the contiguous range that now
   * holds start, which is past end when the new bytes joined a later range. An end before start
   * adds nothing.
   */
  public synchronized long add(long start, long end) {
    if (end < start) {
      // Adds nothing and returns the end of the held run at start, or start - 1 when start isn't
      // held.
      return nextGap(start) - 1;
    }
    Map.Entry<Long, Long> before = ranges.floorEntry(start);
    // Joins the range that starts at or before start when it reaches start - 1: with [0,99] held,
    // add(100,199) begins from 0.
    if (before != null && before.getValue() >= start - 1) {
      start = before.getKey();
      end = Math.max(end, before.getValue());
    }
    Map.Entry<Long, Long> next;
    // Swallows every range starting at or before end + 1. With [0,99] and [200,299] held,
    // add(100,199) first takes start 0, then removes both entries, puts [0,299] and returns 299.
    while ((next = ranges.ceilingEntry(start)) != null && next.getKey() <= end + 1) {
      end = Math.max(end, next.getValue());
      ranges.remove(next.getKey());
    }
    ranges.put(start, end);
    return end;
  }

  /** Returns the first byte at or after offset that is not held. */
  public synchronized long nextGap(long offset) {
    Map.Entry<Long, Long> range = ranges.floorEntry(offset);
    // Inside a held range the gap is one past its end; otherwise offset itself is missing.
    return range != null && range.getValue() >= offset ? range.getValue() + 1 : offset;
  }

  public synchronized void clear() {
    ranges.clear();
  }
}
