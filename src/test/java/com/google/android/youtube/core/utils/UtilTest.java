/*
 * Checks Util's parsing of feed values and its duration formatting.
 */
package com.google.android.youtube.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class UtilTest {

  @Test
  public void parsesFeedValues() {
    assertEquals(1299069000000L, Util.parseDate("2011-03-02T12:30:00.000Z").getTime());
    // 13:30 at +01:00 is the same instant as 12:30 Z.
    assertEquals(1299069000000L, Util.parseDate("2011-03-02T13:30:00+01:00").getTime());
    // Pieces are trimmed and empty ones dropped.
    assertEquals(Arrays.asList("5", "18"), Util.split(" 5,,18 ", ","));
    assertEquals(-1, Util.parseInt("x1", -1));
    assertEquals(-1, Util.parseInt(null, -1));
  }

  @Test
  public void formatsDurations() {
    // Seconds become m:ss, and h:mm:ss from an hour up: 185 s is 3:05 and 3661 s is 1:01:01.
    assertEquals("3:05", Util.formatDuration(185));
    assertEquals("1:01:01", Util.formatDuration(3661));
  }
}
