/*
 * Builds one Subscription of each Type with the same title and collects the types whose
 * isUserRelated is true. The string holds them in enum order, each followed by a space, so the
 * assertion fixes exactly CHANNEL, FAVORITES and USER as the user-related types.
 */
package com.google.android.youtube.core.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SubscriptionTest {

  @Test
  public void onlyTypesTitledByUsernameAreUserRelated() {
    String related = "";
    for (Subscription.Type type : Subscription.Type.values()) {
      if (new Subscription.Builder().type(type).title("t").build().isUserRelated()) {
        related += type + " ";
      }
    }
    assertEquals("CHANNEL FAVORITES USER ", related);
  }
}
