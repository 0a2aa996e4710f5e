/*
 * An activity-feed item: an Action naming what happened, the subject who did it, the target it
 * happened to, a display name and a time. Each Action carries a string resource for its sentence
 * and a flag saying whether its target is a video id or a username. targetIsVideo and
 * targetIsChannel both read that flag. Instances come only from the nested Builder, whose unset
 * fields stay null.
 */
package com.google.android.youtube.core.model;

import com.google.fndroid.youtube.R;

import java.util.Date;

/**
 * An entry of an activity feed: who (subject) did what (action) to which video or channel
 * (target), and when.
 */
public final class Event {

  public enum Action {
    FRIEND_ADDED(R.string.event_friend_added, false),
    USER_SUBSCRIPTION_ADDED(R.string.event_user_subscription_added, false),
    VIDEO_COMMENTED(R.string.event_video_commented, true),
    VIDEO_FAVORITED(R.string.event_video_favorited, true),
    VIDEO_SHARED(R.string.event_video_shared, true),
    VIDEO_UPLOADED(R.string.event_video_uploaded, true),
    VIDEO_RATED(R.string.event_video_rated, true);

    /** A string with one %s, the subject. */
    public final int stringId;
    /**
     * Decides how target is read: true means a video id, false a channel username.
     */
    final boolean targetIsVideo;

    Action(int stringId, boolean targetIsVideo) {
      this.stringId = stringId;
      this.targetIsVideo = targetIsVideo;
    }
  }

  /** Null for an action this model does not know. */
  public final Action action;
  public final String subject;
  /** A video id, or a username when the target is a channel. */
  public final String target;
  public final String displayUsername;
  public final Date when;

  private Event(Builder builder) {
    action = builder.action;
    subject = builder.subject;
    target = builder.target;
    displayUsername = builder.displayUsername;
    when = builder.when;
  }

  /**
   * Returns false when action is null, as targetIsChannel does, so an unknown action is neither a
   * video nor a channel.
   */
  public boolean targetIsVideo() {
    return action != null && action.targetIsVideo;
  }

  /**
   * Not simply the opposite of targetIsVideo. FRIEND_ADDED gives true here, but a null action
   * gives false from both methods.
   */
  public boolean targetIsChannel() {
    return action != null && !action.targetIsVideo;
  }

  public static final class Builder implements ModelBuilder<Event> {
    private Action action;
    private String subject;
    private String target;
    private String displayUsername;
    private Date when;

    public Builder action(Action action) {
      this.action = action;
      return this;
    }

    public Builder subject(String subject) {
      this.subject = subject;
      return this;
    }

    public Builder target(String target) {
      this.target = target;
      return this;
    }

    public Builder displayUsername(String displayUsername) {
      this.displayUsername = displayUsername;
      return this;
    }

    public Builder when(Date when) {
      this.when = when;
      return this;
    }

    @Override
    public Event build() {
      // Copies the builder's current values, so the builder can be changed and reused afterwards.
      return new Event(this);
    }
  }
}
