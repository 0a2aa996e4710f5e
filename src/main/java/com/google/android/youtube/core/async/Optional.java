/*
 * Wraps one value that may be null, so a response can say it holds nothing rather than fail.
 */
package com.google.android.youtube.core.async;

/**
 * A response that may be empty.
 */
public final class Optional<T> {

  private final T value;

  public Optional(T value) {
    this.value = value;
  }

  /** The value, or null when there is none. */
  public T get() {
    return value;
  }
}
