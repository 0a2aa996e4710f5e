/*
 * Checks UserProfile's age rules: hasAge is true once an age is set, and hasLegalAge also needs
 * that age to be at least 18, so an unset age and 17 give false while 18 gives true.
 */
package com.google.android.youtube.core.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UserProfileTest {

  @Test
  public void legalAgeNeedsAKnownAgeOfAtLeastEighteen() {
    UserProfile unknown = new UserProfile.Builder().build();
    assertFalse(unknown.hasAge());
    assertFalse(unknown.hasLegalAge());

    UserProfile minor = new UserProfile.Builder().age(17).build();
    assertTrue(minor.hasAge());
    assertFalse(minor.hasLegalAge());

    assertTrue(new UserProfile.Builder().age(18).build().hasLegalAge());
  }
}
