// Stand-in for the remote-screen library's utilities.
package com.google.android.ytremote.util;

public final class Util {
  private Util() {
  }

  /** Returns the value, or throws NullPointerException with the message when it is null. */
  public static <T> T checkNotNull(T value, String message) {
    return Assertions.checkNotNull(value, message);
  }
}
