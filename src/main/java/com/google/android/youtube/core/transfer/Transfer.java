/*
 * Opens one HttpURLConnection, asking for a byte range if needed, and copies the body into a
 * RandomAccessFile starting at the offset the response covers. The listener hears onSizeKnown when
 * the total is known, then onDownloadStarted, onProgress after each written block, and finally
 * onDownloadComplete or onDownloadError. cancel() may come from another thread: it sets a volatile
 * flag checked between steps and disconnects the connection so a blocked read fails, and no
 * failure after cancel is reported.
 */
package com.google.android.youtube.core.transfer;

import android.os.Bundle;

import com.google.android.youtube.core.utils.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Downloads a resource over HTTP into a file, block by block, writing each byte at its own offset
 * in the file. Run it on its own thread; cancel() stops it, after which the listener hears nothing
 * more.
 */
public final class Transfer implements Runnable {

  private final String uri;
  private final String filePath;
  private final long start;
  private final long end;
  private final TransferListener listener;
  private final int blockSize;
  private final boolean ranged;
  private final boolean followRedirects;
  private volatile boolean cancelled;
  /**
   * Published for cancel(); run() sets it as soon as it opens the connection.
   */
  private volatile HttpURLConnection connection;

  /**
   * Transfers the bytes from start to end (inclusive; 0 is the end of the resource). With ranged
   * false the whole resource is transferred from its first byte.
   */
  public Transfer(String uri, String filePath, long start, long end, TransferListener listener,
      int blockSize, boolean ranged, boolean followRedirects) {
    this.uri = Preconditions.checkNotNull(uri, "uri can't be null");
    this.filePath = Preconditions.checkNotNull(filePath, "filePath can't be null");
    this.listener = Preconditions.checkNotNull(listener, "listener can't be null");
    Preconditions.checkArgument(blockSize > 0, "blockSize must be > 0");
    // Unranged transfers always start at 0 and run to the end of the resource.
    this.start = ranged ? start : 0;
    this.end = ranged ? end : 0;
    this.blockSize = blockSize;
    this.ranged = ranged;
    this.followRedirects = followRedirects;
  }

  public void cancel() {
    cancelled = true;
    HttpURLConnection c = connection;
    if (c != null) {
      c.disconnect();
    }
  }

  @Override
  public void run() {
    RandomAccessFile file = null;
    try {
      HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
      connection = c;
      c.setInstanceFollowRedirects(followRedirects);
      // No header is sent when the whole resource is wanted. Example: start 1000 and end 0 send
      // "bytes=1000-".
      if (ranged && (start > 0 || end > 0)) {
        c.setRequestProperty("Range", "bytes=" + start + "-" + (end > 0 ? end : ""));
      }
      int status = c.getResponseCode();
      if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
        // The last argument is true for statuses below 500 and false for server errors.
        throw new TransferException("HTTP status " + status, null, status < 500);
      }
      // a server that ignores the range sends the whole resource from its first byte
      long position = status == HttpURLConnection.HTTP_PARTIAL ? start : 0;
      // Example: a 206 response with "Content-Range: bytes 1000-1499/8000" gives 8000.
      long size = totalSize(c, position);
      if (cancelled) {
        return;
      }
      if (size >= 0) {
        listener.onSizeKnown(uri, size);
      }
      listener.onDownloadStarted(uri);
      try {
        file = new RandomAccessFile(filePath, "rw");
        // Seeking writes each byte at its offset in the resource, so a ranged part lands where it
        // belongs in the file.
        file.seek(position);
      } catch (IOException e) {
        throw new TransferException("can't open " + filePath, e, true);
      }
      InputStream in = c.getInputStream();
      byte[] block = new byte[blockSize];
      while (!cancelled) {
        int filled = 0;
        int n = 0;
        // Fills the whole block unless the stream ends, so writes and progress come in blockSize
        // units except for the last block.
        while (filled < blockSize && (n = in.read(block, filled, blockSize - filled)) >= 0) {
          filled += n;
        }
        if (filled > 0 && !cancelled) {
          try {
            file.write(block, 0, filled);
          } catch (IOException e) {
            throw new TransferException("can't write " + filePath, e, true);
          }
          position += filled;
          // Reports the offset of the last byte written; with start 0 and 4096-byte blocks, the
          // first call gets 4095.
          listener.onProgress(uri, position - 1);
        }
        // Stops at the end of the stream, or once a block has carried position past end.
        if (n < 0 || (end > 0 && position > end)) {
          break;
        }
      }
      if (!cancelled) {
        listener.onDownloadComplete(uri, headers(c));
      }
    } catch (TransferException e) {
      if (!cancelled) {
        listener.onDownloadError(uri, e);
      }
    } catch (IOException e) {
      if (!cancelled) {
        // Any other I/O failure becomes a TransferException whose last argument is false.
        listener.onDownloadError(uri, new TransferException("network error", e, false));
      }
    } finally {
      if (file != null) {
        try {
          file.close();
        } catch (IOException e) {
          // nothing more was to be written
        }
      }
      // Uses the field, because c exists only inside the try block.
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  /** From "Content-Range: bytes a-b/total", else from the length of what follows; -1 if unknown. */
  private static long totalSize(HttpURLConnection c, long position) {
    String range = c.getHeaderField("Content-Range");
    // Takes the text after the last slash; a total of "*" fails to parse and gives -1.
    if (range != null && range.lastIndexOf('/') >= 0) {
      try {
        return Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
      } catch (NumberFormatException e) {
        return -1;
      }
    }
    long length = c.getContentLength();
    // Content-Length counts from position, so the total is position plus length; a 206 response
    // from 1000 with length 500 gives 1500.
    return length < 0 ? -1 : position + length;
  }

  private static Bundle headers(HttpURLConnection c) {
    Bundle headers = new Bundle();
    for (Map.Entry<String, List<String>> field : c.getHeaderFields().entrySet()) {
      // The status line comes with a null key and is skipped; for a repeated field only its first
      // value is kept.
      if (field.getKey() != null && !field.getValue().isEmpty()) {
        headers.putString(field.getKey(), field.getValue().get(0));
      }
    }
    return headers;
  }
}
