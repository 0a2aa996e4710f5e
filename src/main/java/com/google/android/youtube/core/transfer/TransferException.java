/*
 * Holds a transfer failure, keeping the underlying exception as its cause and a flag that tells
 * callers whether trying again can help.
 */
package com.google.android.youtube.core.transfer;

/**
 * A transfer failed. A fatal failure (the server refused the request, or the file can't be
 * written) won't go away by trying again; a network failure may.
 */
public class TransferException extends Exception {

  /**
   * True when retrying the same transfer is pointless; false when the failure may pass, as with a
   * network error.
   */
  public final boolean fatal;

  public TransferException(String message, Throwable cause, boolean fatal) {
    super(message, cause);
    this.fatal = fatal;
  }
}
