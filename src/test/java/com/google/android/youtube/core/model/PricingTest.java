/*
 * Exercises the model package's own Duration and Money value types, not java.time: ISO 8601
 * periods given in days or in hours both become seconds, and malformed values are rejected with
 * IllegalArgumentException.
 */
package com.google.android.youtube.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class PricingTest {

  @Test
  public void durationParsesIsoPeriods() {
    // P2D is 2 × 24 × 3600 = 172800 seconds, and PT48H comes to the same total.
    assertEquals(2 * 24 * 3600, Duration.valueOf("P2D").seconds);
    assertEquals(48 * 3600, Duration.valueOf("PT48H").seconds);
  }

  /** The price tag handler drops a rental's pricing on these. */
  @Test
  public void malformedValuesAreIllegalArguments() {
    assertThrows(IllegalArgumentException.class, () -> Duration.valueOf("2 days"));
    // PT0S has valid ISO syntax but is refused, so a zero length counts as malformed here.
    assertThrows(IllegalArgumentException.class, () -> Duration.valueOf("PT0S"));
    // The amount must be numeric and the currency given as a code like USD; a currency word is
    // refused.
    assertThrows(IllegalArgumentException.class, () -> new Money("free", "USD"));
    assertThrows(IllegalArgumentException.class, () -> new Money("3.99", "dollars"));
  }
}
