/*
 * A channel's banner image, its tap target and a featured playlist id, made through the nested
 * Builder. Any field not set stays null.
 */
package com.google.android.youtube.core.model;

import android.net.Uri;

/**
 * A channel's branding: a banner image, where a tap on it leads, and a featured playlist.
 */
public final class Branding {

  public final Uri bannerUri;
  public final Uri bannerTargetUri;
  public final String featuredPlaylistId;

  /**
   * Private, so a Branding comes only from Builder.build, which copies the builder's current
   * values.
   */
  private Branding(Builder builder) {
    bannerUri = builder.bannerUri;
    bannerTargetUri = builder.bannerTargetUri;
    featuredPlaylistId = builder.featuredPlaylistId;
  }

  public static final class Builder implements ModelBuilder<Branding> {
    private Uri bannerUri;
    private Uri bannerTargetUri;
    private String featuredPlaylistId;

    /**
     * Each setter returns the builder so calls can chain, and calling it again overwrites the
     * earlier value.
     */
    public Builder bannerUri(Uri bannerUri) {
      this.bannerUri = bannerUri;
      return this;
    }

    public Builder bannerTargetUri(Uri bannerTargetUri) {
      this.bannerTargetUri = bannerTargetUri;
      return this;
    }

    public Builder featuredPlaylistId(String featuredPlaylistId) {
      this.featuredPlaylistId = featuredPlaylistId;
      return this;
    }

    @Override
    public Branding build() {
      // Each call makes a new Branding from the current values, so one builder can build several.
      return new Branding(this);
    }
  }
}
