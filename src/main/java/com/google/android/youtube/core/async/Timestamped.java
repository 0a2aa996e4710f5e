/*
 * Pairs a cached response with the time it was stored, so a reader can judge its age. Serializing
 * it also needs element to be serializable.
 */
package com.google.android.youtube.core.async;

import java.io.Serializable;

/**
 * A cached response and the time it was received at.
 */
public final class Timestamped implements Serializable {

  public final Object element;
  public final long timestamp;

  public Timestamped(Object element, long timestamp) {
    this.element = element;
    this.timestamp = timestamp;
  }
}
