/*
 * A live event's own link, the Video it plays, its start time and its Status, built through the
 * nested Builder.
 */
package com.google.android.youtube.core.model;

import android.net.Uri;

import java.util.Date;

/**
 * A live event and the video that carries it.
 */
public final class LiveEvent {

  public enum Status {
    UPCOMING,
    LIVE,
    COMPLETED
  }

  public final Uri selfUri;
  public final Video video;
  public final Date start;
  public final Status status;

  /**
   * Private: all values come from the Builder, and those not set stay null.
   */
  private LiveEvent(Builder builder) {
    selfUri = builder.selfUri;
    video = builder.video;
    start = builder.start;
    status = builder.status;
  }

  /** True while the event has not gone live, so it has no stream yet. */
  public boolean isUpcoming() {
    // A status that was never set (null) counts as not upcoming.
    return status == Status.UPCOMING;
  }

  public static final class Builder implements ModelBuilder<LiveEvent> {
    private Uri selfUri;
    private Video video;
    private Date start;
    private Status status;

    public Builder selfUri(Uri selfUri) {
      this.selfUri = selfUri;
      return this;
    }

    public Builder video(Video video) {
      this.video = video;
      return this;
    }

    public Builder start(Date start) {
      this.start = start;
      return this;
    }

    public Builder status(Status status) {
      this.status = status;
      return this;
    }

    @Override
    public LiveEvent build() {
      // Nothing is checked, so a LiveEvent may be built with no video, no start or no status.
      return new LiveEvent(this);
    }
  }
}
