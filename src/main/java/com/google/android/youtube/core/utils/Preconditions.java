/*
 * Guard helpers that return the checked argument where there is one, so a check can wrap an
 * assignment in a constructor. Failures throw NullPointerException, IllegalArgumentException or
 * IllegalStateException, each with the caller's message where one is given.
 */
package com.google.android.youtube.core.utils;

/**
 * Static checks of arguments and state; each throws at once when its condition fails.
 */
public final class Preconditions {

  private Preconditions() {
  }

  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  public static <T> T checkNotNull(T reference, String message) {
    if (reference == null) {
      throw new NullPointerException(message);
    }
    return reference;
  }

  /** Throws IllegalArgumentException when the string is null or empty. */
  public static String checkNotEmpty(String string, String message) {
    // The string is not trimmed, so one made only of spaces passes.
    if (string == null || string.length() == 0) {
      throw new IllegalArgumentException(message);
    }
    return string;
  }

  /**
   * No message is attached; the two-argument form gives the exception readable text.
   */
  public static void checkArgument(boolean expression) {
    if (!expression) {
      throw new IllegalArgumentException();
    }
  }

  public static void checkArgument(boolean expression, String message) {
    if (!expression) {
      throw new IllegalArgumentException(message);
    }
  }

  public static void checkState(boolean expression, String message) {
    if (!expression) {
      throw new IllegalStateException(message);
    }
  }
}
