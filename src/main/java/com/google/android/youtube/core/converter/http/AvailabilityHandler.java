/*
 * Copies a video's availability window onto the Video.Builder at the top of the parse stack. It
 * reads the start and end attributes when the element opens, and each bound is parsed as a date
 * only if it is present.
 */
package com.google.android.youtube.core.converter.http;

import android.text.TextUtils;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.TypedStack;
import com.google.android.youtube.core.utils.Util;

import org.xml.sax.Attributes;

final class AvailabilityHandler extends ElementHandler {

  @Override
  public final void start(TypedStack stack, Attributes attributes) {
    // peekAs leaves the builder on the stack, so the enclosing entry's handlers and later sibling
    // handlers keep working on the same builder.
    Video.Builder videoBuilder = stack.peekAs(Video.Builder.class);

    // Get availability time range.
    String startString = attributes.getValue("start");
    String endString = attributes.getValue("end");

    // A missing or empty attribute is skipped, so that bound is left unchanged on the builder.
    if (!TextUtils.isEmpty(startString)) {
      videoBuilder.availabilityStart(Util.parseDate(startString));
    }
    if (!TextUtils.isEmpty(endString)) {
      videoBuilder.availabilityEnd(Util.parseDate(endString));
    }
  }
}
