/*
 * Caption lines with start and end times in milliseconds. The Builder collects them into three
 * parallel lists, which are frozen into arrays, and getTextAt scans every line for a given time.
 */
package com.google.android.youtube.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The timed caption lines of one track.
 */
public final class Subtitle {

  private final int[] starts;
  private final int[] ends;
  private final String[] texts;

  private Subtitle(List<Integer> starts, List<Integer> ends, List<String> texts) {
    // addLine fills the three lists together, so they share a length and index i always describes
    // one line.
    int n = texts.size();
    this.starts = new int[n];
    this.ends = new int[n];
    this.texts = texts.toArray(new String[n]);
    // Unboxes each Integer into the int arrays.
    for (int i = 0; i < n; i++) {
      this.starts[i] = starts.get(i);
      this.ends[i] = ends.get(i);
    }
  }

  /**
   * Returns the lines shown at the given time, one per row in the order they were added, or null
   * when none is.
   */
  public CharSequence getTextAt(int timeMs) {
    StringBuilder text = null;
    for (int i = 0; i < texts.length; i++) {
      // The start is inclusive and the end exclusive: a line from 1000 to 2000 shows at 1000 and
      // at 1999, but not at 2000. Lines are not sorted, so every line is checked.
      if (starts[i] <= timeMs && timeMs < ends[i]) {
        if (text == null) {
          text = new StringBuilder(texts[i]);
        } else {
          // Overlapping lines are joined with a newline in the order they were added; two lines
          // that both cover 1500 become two rows.
          text.append('\n').append(texts[i]);
        }
      }
    }
    return text;
  }

  public static final class Builder implements ModelBuilder<Subtitle> {
    private final List<Integer> starts = new ArrayList<Integer>();
    private final List<Integer> ends = new ArrayList<Integer>();
    private final List<String> texts = new ArrayList<String>();

    /** Adds a line shown from startMs up to, not including, endMs. */
    public Builder addLine(int startMs, int endMs, String text) {
      // No order or range check is made; a line with endMs <= startMs never shows.
      starts.add(startMs);
      ends.add(endMs);
      texts.add(text);
      return this;
    }

    @Override
    public Subtitle build() {
      return new Subtitle(starts, ends, texts);
    }
  }
}
