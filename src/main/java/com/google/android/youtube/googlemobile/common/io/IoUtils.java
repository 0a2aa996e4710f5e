/*
 * Static stream helpers: one releases resources inside finally blocks without masking the main
 * exception, and one copies a stream to its end.
 */
package com.google.android.youtube.googlemobile.common.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public final class IoUtils {
  private IoUtils() {
  }

  /**
   * Closes a stream or connection, ignoring null and any IOException.
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException exception) {
        // Nothing more to release.
      }
    }
  }

  /**
   * Copies in to out up to the end of in; neither stream is closed.
   */
  public static void copy(InputStream in, OutputStream out) throws IOException {
    // The 4 KB buffer is reused; read may return fewer bytes than asked, so each pass writes only
    // count bytes, and a read of 0 simply loops again.
    byte[] buffer = new byte[4096];
    int count;
    while ((count = in.read(buffer)) != -1) {
      out.write(buffer, 0, count);
    }
  }
}
