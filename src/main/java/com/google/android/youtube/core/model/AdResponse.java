/*
 * Holds an ad's video, click target, info page and whether it can be skipped. All values are fixed
 * at construction.
 */
package com.google.android.youtube.core.model;

import android.net.Uri;

/**
 * An ad to play before a video.
 */
public class AdResponse {

  /** The ad's video; null when there is nothing to play. */
  public final Uri videoUri;
  /** Where a tap on the ad leads, or null. */
  public final Uri clickThroughUri;
  /** A page about the ad, or null. */
  public final String infoUrl;
  private final boolean skippable;

  /**
   * Protected, so instances come only from subclasses or this package. No argument is checked, so
   * any of the links may be null.
   */
  protected AdResponse(Uri videoUri, Uri clickThroughUri, String infoUrl, boolean skippable) {
    this.videoUri = videoUri;
    this.clickThroughUri = clickThroughUri;
    this.infoUrl = infoUrl;
    this.skippable = skippable;
  }

  public boolean isSkippable() {
    return skippable;
  }
}
