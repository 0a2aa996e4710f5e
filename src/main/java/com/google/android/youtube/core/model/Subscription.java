/*
 * A subscription's type, title, feed and edit link, made through the nested Builder. The type
 * decides how the title is read, and isUserRelated groups the types whose title is a username.
 */
package com.google.android.youtube.core.model;

import android.net.Uri;

/**
 * One of a user's subscriptions. Its title is a username for the channel-like types, a playlist
 * title or a search query otherwise.
 */
public final class Subscription {

  public enum Type {
    CHANNEL,
    FAVORITES,
    PLAYLIST,
    QUERY,
    USER
  }

  public final Type type;
  public final String title;
  /** The subscribed feed. */
  public final Uri uri;
  /** The link that edits or deletes the subscription. */
  public final Uri editUri;

  /**
   * Private: every Subscription comes from Builder.build, and fields not set stay null.
   */
  private Subscription(Builder builder) {
    type = builder.type;
    title = builder.title;
    uri = builder.uri;
    editUri = builder.editUri;
  }

  /** True when the title names a user, so the subscription has a user profile. */
  public boolean isUserRelated() {
    // CHANNEL, FAVORITES and USER count as user-related; PLAYLIST, QUERY and a null type do not.
    return type == Type.CHANNEL || type == Type.FAVORITES || type == Type.USER;
  }

  public static final class Builder implements ModelBuilder<Subscription> {
    private Type type;
    private String title;
    private Uri uri;
    private Uri editUri;

    public Builder type(Type type) {
      this.type = type;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder uri(Uri uri) {
      this.uri = uri;
      return this;
    }

    public Builder editUri(Uri editUri) {
      this.editUri = editUri;
      return this;
    }

    @Override
    public Subscription build() {
      // No field is required, and each call makes a new Subscription.
      return new Subscription(this);
    }
  }
}
