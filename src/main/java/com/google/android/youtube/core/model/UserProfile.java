/*
 * A user's channel details and counters, built through the nested Builder. age holds years, with 0
 * standing for unknown. hasAge tells whether any age is known, and hasLegalAge whether it reaches
 * LEGAL_AGE. Numbers not set on the builder stay 0, and references stay null.
 */
package com.google.android.youtube.core.model;

import android.net.Uri;

/**
 * A user's channel profile.
 */
public final class UserProfile {

  /** The age from which adult content may be shown. */
  private static final int LEGAL_AGE = 18;

  public final String username;
  public final String displayUsername;
  /** True for an account that has no channel (and so no username) yet. */
  public final boolean isLightweight;
  public final Uri thumbnailUri;
  /**
   * A long, unlike the other counters, which are ints.
   */
  public final long uploadViewsCount;
  public final int uploadedCount;
  public final int subscribersCount;
  /** The age in years, or 0 when it is unknown. */
  public final int age;

  /**
   * Private: values are copied from the builder at build time.
   */
  private UserProfile(Builder builder) {
    username = builder.username;
    displayUsername = builder.displayUsername;
    isLightweight = builder.isLightweight;
    thumbnailUri = builder.thumbnailUri;
    uploadViewsCount = builder.uploadViewsCount;
    uploadedCount = builder.uploadedCount;
    subscribersCount = builder.subscribersCount;
    age = builder.age;
  }

  /**
   * Negative values also count as having no age.
   */
  public boolean hasAge() {
    return age > 0;
  }

  /**
   * An unknown age of 0 is below 18, so it fails this check. An age of 17 fails and 18 passes.
   */
  public boolean hasLegalAge() {
    return age >= LEGAL_AGE;
  }

  public static final class Builder implements ModelBuilder<UserProfile> {
    private String username;
    private String displayUsername;
    private boolean isLightweight;
    private Uri thumbnailUri;
    private long uploadViewsCount;
    private int uploadedCount;
    private int subscribersCount;
    private int age;

    public Builder username(String username) {
      this.username = username;
      return this;
    }

    public Builder displayUsername(String displayUsername) {
      this.displayUsername = displayUsername;
      return this;
    }

    public Builder isLightweight(boolean isLightweight) {
      this.isLightweight = isLightweight;
      return this;
    }

    public Builder thumbnailUri(Uri thumbnailUri) {
      this.thumbnailUri = thumbnailUri;
      return this;
    }

    public Builder uploadViewsCount(long uploadViewsCount) {
      this.uploadViewsCount = uploadViewsCount;
      return this;
    }

    public Builder uploadedCount(int uploadedCount) {
      this.uploadedCount = uploadedCount;
      return this;
    }

    public Builder subscribersCount(int subscribersCount) {
      this.subscribersCount = subscribersCount;
      return this;
    }

    public Builder age(int age) {
      this.age = age;
      return this;
    }

    @Override
    public UserProfile build() {
      // Each call returns a new UserProfile, and the builder stays usable.
      return new UserProfile(this);
    }
  }
}
