/*
 * Checks that an Event's action decides how its target is read: VIDEO_RATED points at a video,
 * USER_SUBSCRIPTION_ADDED at a channel, and an event with no action at neither.
 */
package com.google.android.youtube.core.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EventTest {

  @Test
  public void actionDecidesWhetherTargetIsVideoOrChannel() {
    Event rated = new Event.Builder().action(Event.Action.VIDEO_RATED).target("v1").build();
    assertTrue(rated.targetIsVideo());
    assertFalse(rated.targetIsChannel());

    Event subscribed =
        new Event.Builder().action(Event.Action.USER_SUBSCRIPTION_ADDED).target("user").build();
    assertTrue(subscribed.targetIsChannel());
    assertFalse(subscribed.targetIsVideo());

    // No action was set, so both checks are false whatever the target holds.
    Event unknown = new Event.Builder().target("x").build();
    assertFalse(unknown.targetIsVideo());
    assertFalse(unknown.targetIsChannel());
  }
}
