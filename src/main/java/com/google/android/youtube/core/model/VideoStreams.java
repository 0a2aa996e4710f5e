/*
 * Pairs a video's high-quality and standard streams with its length in milliseconds; the
 * constructor stores them as given, without checks.
 */
package com.google.android.youtube.core.model;

/**
 * The streams that play one video: the high-quality one and the standard one.
 */
public final class VideoStreams {

  public final Stream hqStream;
  public final Stream sdStream;
  /** The video length in milliseconds. */
  public final int duration;

  public VideoStreams(Stream hqStream, Stream sdStream, int duration) {
    this.hqStream = hqStream;
    this.sdStream = sdStream;
    this.duration = duration;
  }
}
