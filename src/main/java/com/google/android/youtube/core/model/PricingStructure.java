/*
 * Combines a rental Duration, a Money price, the formats it buys and an optional info link.
 * createRental is the only way to make one.
 */
package com.google.android.youtube.core.model;

import android.net.Uri;

import java.util.List;

/**
 * What it costs to watch a video, and for how long.
 */
public final class PricingStructure {

  /** How long a rental lasts. */
  public final Duration duration;
  public final Money price;
  /** The stream formats that the price buys. */
  public final List<String> formats;
  /** A page about the offer, or null. */
  public final Uri infoUri;

  private PricingStructure(Duration duration, Money price, List<String> formats, Uri infoUri) {
    this.duration = duration;
    this.price = price;
    // The formats list is kept as passed, not copied, so later changes made by the caller show
    // here.
    this.formats = formats;
    this.infoUri = infoUri;
  }

  public static PricingStructure createRental(Duration duration, Money price,
      List<String> formats, Uri infoUri) {
    // No argument is checked, so a null duration or price is stored as it is.
    return new PricingStructure(duration, price, formats, infoUri);
  }
}
