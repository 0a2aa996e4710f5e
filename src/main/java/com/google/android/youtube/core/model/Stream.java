/*
 * Holds a stream's location, quality, mime type and server format code. The public constructor
 * fills only uri and quality, while Builder fills all four. buildUpon copies a stream into a new
 * Builder so that a single field can be changed.
 */
package com.google.android.youtube.core.model;

import android.net.Uri;

/**
 * One playable encoding of a video.
 */
public final class Stream {

  /**
   * Declared from lowest to highest, and VideoStreamsParser ranks streams by ordinal, so adding a
   * value changes the rank of every value after it.
   */
  public enum Quality {
    UNKNOWN,
    SD,
    HQ,
    HD
  }

  public final Uri uri;
  public final Quality quality;
  public final String mimeType;
  /** The server's format code, or -1 when it is unknown. */
  public final int gdataFormat;

  public Stream(Uri uri, Quality quality) {
    // A null mimeType and a gdataFormat of -1 mark those values as unknown.
    this(uri, quality, null, -1);
  }

  private Stream(Uri uri, Quality quality, String mimeType, int gdataFormat) {
    this.uri = uri;
    this.quality = quality;
    this.mimeType = mimeType;
    this.gdataFormat = gdataFormat;
  }

  public boolean isHD() {
    return quality == Quality.HD;
  }

  public Builder buildUpon() {
    // For example, stream.buildUpon().uri(other).build() keeps the quality, mime type and format
    // and changes only the Uri.
    return new Builder().uri(uri).quality(quality).mimeType(mimeType).gdataFormat(gdataFormat);
  }

  public static final class Builder implements ModelBuilder<Stream> {
    private Uri uri;
    /**
     * These defaults match the short constructor: UNKNOWN quality and format -1.
     */
    private Quality quality = Quality.UNKNOWN;
    private String mimeType;
    private int gdataFormat = -1;

    public Builder uri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Builder quality(Quality quality) {
      this.quality = quality;
      return this;
    }

    public Builder mimeType(String mimeType) {
      this.mimeType = mimeType;
      return this;
    }

    public Builder gdataFormat(int gdataFormat) {
      this.gdataFormat = gdataFormat;
      return this;
    }

    @Override
    public Stream build() {
      return new Stream(uri, quality, mimeType, gdataFormat);
    }
  }
}
