/*
 * Holds an immutable watch-link target: a required video id, a start offset and the remaining
 * query options, all fixed in the constructor.
 */
package com.google.android.youtube.core.utils;

/**
 * A watch link opened from outside: the video, where to start it and the link's other options.
 */
public final class InterceptedUri {

  public final String videoId;
  /** Start position in milliseconds. */
  public final int startTime;
  /** The link's other query parameters, as a query string; null when it has none. */
  public final String options;

  public InterceptedUri(String videoId, int startTime, String options) {
    // Null or empty ids throw IllegalArgumentException; startTime and options are stored
    // unchecked, so options may be null.
    this.videoId = Preconditions.checkNotEmpty(videoId, "videoId can't be empty");
    this.startTime = startTime;
    this.options = options;
  }
}
