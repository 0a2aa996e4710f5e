// Stand-in for the remote-screen library's argument checks.
package com.google.android.ytremote.util;

public final class Assertions {
  private Assertions() {
  }

  /** Returns the value, or throws NullPointerException with the message when it is null. */
  public static <T> T checkNotNull(T value, String message) {
    if (value == null) {
      throw new NullPointerException(message);
    }
    return value;
  }
}
