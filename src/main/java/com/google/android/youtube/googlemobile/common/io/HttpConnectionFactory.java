/*
 * A caller-supplied source of HttpConnections, chosen by URL and method, plus a hook that is told
 * how exchanges ended.
 */
package com.google.android.youtube.googlemobile.common.io;

import java.io.IOException;

/**
 * Opens HttpConnections; handed in by the library's caller.
 */
public interface HttpConnectionFactory {
  HttpConnection createConnection(String url, boolean isPost) throws IOException;

  /**
   * Told after each exchange that ended with status 200.
   */
  void recordSuccess(boolean success);
}
