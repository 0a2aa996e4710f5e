/*
 * Prints the message and the throwable's toString, not its stack trace, to standard error.
 */
package com.google.android.youtube.googlemobile.debug;

/**
 * Debug output to standard error.
 */
public final class DebugLog {
  private DebugLog() {
  }

  public static void log(String message, Throwable throwable) {
    System.err.println(message + ": " + throwable);
  }
}
