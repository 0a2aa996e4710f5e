/*
 * A playlist's links and header fields, made through the nested Builder. size defaults to 0 and
 * the other fields to null when not set.
 */
package com.google.android.youtube.core.model;

import android.net.Uri;

/**
 * A playlist: its feed of videos (contentUri), the link that edits or deletes it, and its header.
 */
public final class Playlist {

  public final Uri contentUri;
  public final Uri editUri;
  public final String title;
  public final String summary;
  public final String author;
  /** The number of videos in it. */
  public final int size;

  /**
   * Private: every Playlist is a snapshot of a Builder's values at build time.
   */
  private Playlist(Builder builder) {
    contentUri = builder.contentUri;
    editUri = builder.editUri;
    title = builder.title;
    summary = builder.summary;
    author = builder.author;
    size = builder.size;
  }

  public static final class Builder implements ModelBuilder<Playlist> {
    private Uri contentUri;
    private Uri editUri;
    private String title;
    private String summary;
    private String author;
    private int size;

    public Builder contentUri(Uri contentUri) {
      this.contentUri = contentUri;
      return this;
    }

    public Builder editUri(Uri editUri) {
      this.editUri = editUri;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder summary(String summary) {
      this.summary = summary;
      return this;
    }

    public Builder author(String author) {
      this.author = author;
      return this;
    }

    /**
     * No range check is made; the value is stored as given.
     */
    public Builder size(int size) {
      this.size = size;
      return this;
    }

    @Override
    public Playlist build() {
      // Each call returns a new Playlist, so the builder can be reused.
      return new Playlist(this);
    }
  }
}
