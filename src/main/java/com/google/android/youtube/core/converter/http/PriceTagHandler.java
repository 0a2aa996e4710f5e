/*
 * Turns a rental price element into a PricingStructure on the video being built. Only the
 * element's start is handled, and every attribute is read there. Elements that are not rentals, or
 * that lack any required field, add nothing.
 */
package com.google.android.youtube.core.converter.http;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.Duration;
import com.google.android.youtube.core.model.Money;
import com.google.android.youtube.core.model.PricingStructure;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.TypedStack;
import com.google.android.youtube.core.utils.Util;

import org.xml.sax.Attributes;

/**
 * Handles <media:price> tags.
 */
final class PriceTagHandler extends ElementHandler {

  @Override
  public final void start(TypedStack stack, Attributes attributes) {
    String kindString = attributes.getValue("type");
    String duration = attributes.getValue("yt:duration");
    String currency = attributes.getValue("currency");
    String price = attributes.getValue("price");
    String infoUriString = attributes.getValue("info");
    String formats = attributes.getValue("yt:formats");

    // Requires type "rent" and non-empty price, currency, duration and formats; info is optional.
    if (!"rent".equals(kindString) || TextUtils.isEmpty(price) || TextUtils.isEmpty(currency)
        || TextUtils.isEmpty(duration) || TextUtils.isEmpty(formats)) {
      return;
    }

    // An IllegalArgumentException from any step in this block is caught, so a malformed price adds
    // no pricing and the rest of the parse continues.
    try {
      Money money = new Money(price, currency);
      Duration durationObj = Duration.valueOf(duration);
      // An absent or empty info attribute gives a null Uri rather than a parsed empty one.
      Uri infoUri = TextUtils.isEmpty(infoUriString) ? null : Uri.parse(infoUriString);

      PricingStructure rentPricing = PricingStructure.createRental(durationObj, money,
          Util.split(formats, ","), infoUri);

      stack.peekAs(Video.Builder.class).addPricing(rentPricing);

    } catch (IllegalArgumentException e) {
      L.warn("Unable to parse <media:price> tag", e);
    }
  }

}
