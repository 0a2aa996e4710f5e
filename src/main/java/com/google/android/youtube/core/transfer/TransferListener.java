/*
 * Callbacks through which one transfer reports its size, progress, start, completion with response
 * headers, or failure, each naming the resource by its uri.
 */
package com.google.android.youtube.core.transfer;

import android.os.Bundle;

/**
 * Told of a transfer's progress. The calls come from the transfer's own thread.
 */
public interface TransferListener {

  /** The whole size of the resource in bytes, once the server has told it. */
  void onSizeKnown(String uri, long size);

  /** bytes is the offset of the last byte written to the file so far. */
  void onProgress(String uri, long bytes);

  void onDownloadStarted(String uri);

  /** headers holds the response's header fields. */
  void onDownloadComplete(String uri, Bundle headers);

  /**
   * The exception's fatal flag tells the listener whether the transfer is worth starting again.
   */
  void onDownloadError(String uri, TransferException e);
}
