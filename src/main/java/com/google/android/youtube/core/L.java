/*
 * Every public method funnels into log, which reads the stack to find its caller. The tag is that
 * class's simple name, and without a message the text is the caller's method and line, e.g.
 * "onCreate:42". A throwable's stack trace is appended after a newline.
 */
package com.google.android.youtube.core;

import android.util.Log;

/**
 * Static logging through android.util.Log, tagged with the calling class. A call without a
 * message logs the calling method and line.
 */
public final class L {

  private L() {
  }

  public static void trace() {
    log(Log.VERBOSE, null, null);
  }

  public static void verbose() {
    log(Log.VERBOSE, null, null);
  }

  public static void debug() {
    log(Log.DEBUG, null, null);
  }

  public static void debug(String message) {
    log(Log.DEBUG, message, null);
  }

  public static void debug(String message, Throwable t) {
    log(Log.DEBUG, message, t);
  }

  public static void info(String message) {
    log(Log.INFO, message, null);
  }

  public static void warn() {
    log(Log.WARN, null, null);
  }

  public static void warn(String message) {
    log(Log.WARN, message, null);
  }

  public static void warn(String message, Throwable t) {
    log(Log.WARN, message, t);
  }

  public static void error() {
    log(Log.ERROR, null, null);
  }

  public static void error(String message) {
    log(Log.ERROR, message, null);
  }

  public static void error(String message, Throwable t) {
    log(Log.ERROR, message, t);
  }

  /** Must be called straight from the public methods, which are called by the logging class. */
  private static void log(int priority, String message, Throwable t) {
    // Index 0 is log, 1 the public method and 2 its caller; calling log from anywhere else shifts
    // this and tags the wrong frame.
    StackTraceElement caller = new Throwable().getStackTrace()[2];
    String className = caller.getClassName();
    // Takes the text after the last dot, so a nested class keeps its binary form, e.g.
    // "Outer$Inner".
    String tag = className.substring(className.lastIndexOf('.') + 1);
    String text = message != null ? message : caller.getMethodName() + ":" + caller.getLineNumber();
    if (t != null) {
      text += '\n' + Log.getStackTraceString(t);
    }
    Log.println(priority, tag, text);
  }
}
