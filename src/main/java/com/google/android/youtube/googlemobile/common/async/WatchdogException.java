/*
 * IOException used to fail a request that outlived its watchdog timeout.
 */
package com.google.android.youtube.googlemobile.common.async;

import java.io.IOException;

public class WatchdogException extends IOException {
  public WatchdogException() {
    super();
  }

  public WatchdogException(String detail) {
    super(detail);
  }
}
