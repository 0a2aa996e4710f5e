/*
 * Holds a static null-or-empty string check; a string of only whitespace counts as non-empty.
 */
package com.google.android.youtube.googlemobile.common.util.text;

/**
 * String helpers.
 */
public final class StringUtil {
  private StringUtil() {
  }

  /**
   * True for null or "".
   */
  public static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }
}
