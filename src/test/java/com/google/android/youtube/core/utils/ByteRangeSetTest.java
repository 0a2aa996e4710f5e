/*
 * Checks ByteRangeSet over inclusive byte ranges. add returns the last byte of the run the added
 * range joins, touching ranges merge, and nextGap gives the first position at or after its
 * argument that no range holds.
 */
package com.google.android.youtube.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteRangeSetTest {

  @Test
  public void addReturnsEndOfContiguousRun() {
    ByteRangeSet set = new ByteRangeSet();
    assertEquals(499L, set.add(0, 499));
    assertEquals(2999L, set.add(2000, 2999));
    // Touching the range that starts at 2000 joins it.
    assertEquals(2999L, set.add(499, 1999));
    // 0 to 2999 is now a single run, so the first free byte after 100 is 3000.
    assertEquals(3000L, set.nextGap(100));
  }

  @Test
  public void nextGapSkipsHeldBytesOnly() {
    ByteRangeSet set = new ByteRangeSet();
    set.add(100, 199);
    assertEquals(50L, set.nextGap(50));
    assertEquals(200L, set.nextGap(100));
    // 199 is the inclusive end, so 200 is already free.
    assertEquals(200L, set.nextGap(200));
    set.clear();
    assertEquals(150L, set.nextGap(150));
  }

  @Test
  public void endBeforeStartAddsNothing() {
    ByteRangeSet set = new ByteRangeSet();
    // An end before its start adds nothing and gives back 99.
    assertEquals(99L, set.add(100, 99));
    assertEquals(100L, set.nextGap(100));
    set.add(0, 99);
    assertEquals(99L, set.add(100, 99));
  }
}
