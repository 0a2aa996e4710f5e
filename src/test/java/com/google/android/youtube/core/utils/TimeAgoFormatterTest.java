/*
 * Formats dates a given number of milliseconds before now and checks that TimeAgoFormatter names
 * only the largest whole unit, rounded down, and that a date in the future reads as zero seconds.
 */
package com.google.android.youtube.core.utils;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class TimeAgoFormatterTest {

  private static String ago(long millis) {
    Resources resources = RuntimeEnvironment.getApplication().getResources();
    return TimeAgoFormatter.format(new Date(System.currentTimeMillis() - millis), resources);
  }

  @Test
  public void usesLargestWholeUnit() {
    // 119 s rounds down to 1 minute, 3 h 1 min to 3 hours, 65 days to 2 months and 400 days to 1
    // year.
    assertEquals("1 minute ago", ago(119000L));
    assertEquals("3 hours ago", ago(3 * 3600000L + 60000L));
    assertEquals("2 months ago", ago(65 * 86400000L));
    assertEquals("1 year ago", ago(400 * 86400000L));
  }

  @Test
  public void futureTimeIsNow() {
    assertEquals("0 seconds ago", ago(-60000L));
  }
}
