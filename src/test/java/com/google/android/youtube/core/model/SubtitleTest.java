/*
 * Checks Subtitle.getTextAt on three lines, two of them overlapping: a line shows from its start
 * up to but not including its end, overlapping lines are joined by a newline, and a time covered
 * by no line gives null.
 */
package com.google.android.youtube.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SubtitleTest {

  @Test
  public void textAtShowsEveryLineCoveringTheTimeAndNullBetweenLines() {
    // At 2500 both of the first two lines cover the time, giving one and two; at 3000 the first
    // has ended, so only two remains.
    Subtitle subtitle = new Subtitle.Builder().addLine(1000, 3000, "one")
        .addLine(2000, 4000, "two").addLine(5000, 6000, "three").build();
    assertNull(subtitle.getTextAt(999));
    assertEquals("one", subtitle.getTextAt(1000).toString());
    assertEquals("one\ntwo", subtitle.getTextAt(2500).toString());
    assertEquals("two", subtitle.getTextAt(3000).toString());
    assertNull(subtitle.getTextAt(4500));
  }
}
