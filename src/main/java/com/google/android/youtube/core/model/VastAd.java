/*
 * Holds one VAST ad and builds it through Builder: parsing fills a Builder, build() snapshots its
 * fields into an immutable VastAd, and buildUpon() turns an ad back into a builder so a copy can
 * be changed, for instance to swap the media URI or to append a later tag's tracking events. The
 * wrapper flag tells whether the ad only contributes events to the ad that a later tag returns.
 * Tracking events keep the order in which they were added, and a built ad never shares its list
 * with a builder.
 */
package com.google.android.youtube.core.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ad read from a VAST document. A wrapper only adds tracking events to the ad that a later tag
 * returns.
 */
public final class VastAd extends AdResponse {

  /** A URI to ping when the named event (such as "impression" or "complete") happens. */
  public static final class TrackingEvent {
    public final String event;
    public final Uri uri;

    public TrackingEvent(String event, Uri uri) {
      this.event = event;
      this.uri = uri;
    }
  }

  private final boolean wrapper;
  public final List<TrackingEvent> trackingEvents;
  /** The id of the ad's video on the video service, or null. */
  public final String videoId;
  public final String title;

  private VastAd(Builder builder) {
    super(builder.videoUri, builder.clickThroughUri, builder.infoUrl, builder.skippable);
    wrapper = builder.wrapper;
    // The list is copied and then wrapped, so events added to the builder after build() never
    // reach this ad, and callers can't change the list.
    trackingEvents = Collections.unmodifiableList(new ArrayList<TrackingEvent>(builder.trackingEvents));
    videoId = builder.videoId;
    title = builder.title;
  }

  public boolean isWrapper() {
    return wrapper;
  }

  /**
   * Makes a new builder that holds every field of this ad, events included, so building it
   * unchanged gives an equal copy; AdVideoCallback uses this to replace only the video URI.
   */
  public Builder buildUpon() {
    return new Builder().videoUri(videoUri).clickThroughUri(clickThroughUri)
        .infoUrl(infoUrl).skippable(isSkippable()).wrapper(wrapper).videoId(videoId).title(title)
        .addTrackingEvents(trackingEvents);
  }

  public static final class Builder implements ModelBuilder<VastAd> {
    private Uri videoUri;
    private Uri clickThroughUri;
    private String infoUrl;
    private boolean skippable;
    private boolean wrapper;
    /**
     * Final and only ever grown, since nothing removes events: a builder reused for two builds
     * gives the second ad all the events of the first.
     */
    private final List<TrackingEvent> trackingEvents = new ArrayList<TrackingEvent>();
    private String videoId;
    private String title;

    public Builder videoUri(Uri videoUri) {
      this.videoUri = videoUri;
      return this;
    }

    public Builder clickThroughUri(Uri clickThroughUri) {
      this.clickThroughUri = clickThroughUri;
      return this;
    }

    public Builder infoUrl(String infoUrl) {
      this.infoUrl = infoUrl;
      return this;
    }

    public Builder skippable(boolean skippable) {
      this.skippable = skippable;
      return this;
    }

    public Builder wrapper(boolean wrapper) {
      this.wrapper = wrapper;
      return this;
    }

    /** Appends the events after those already added. */
    public Builder addTrackingEvents(List<TrackingEvent> events) {
      trackingEvents.addAll(events);
      return this;
    }

    public Builder addTrackingEvent(TrackingEvent event) {
      trackingEvents.add(event);
      return this;
    }

    public Builder videoId(String videoId) {
      this.videoId = videoId;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    @Override
    public VastAd build() {
      return new VastAd(this);
    }
  }
}
