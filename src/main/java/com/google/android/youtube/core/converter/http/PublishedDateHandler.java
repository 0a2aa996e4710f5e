/*
 * When the element closes, parses its text with Util.parseDate and sets it as the video's
 * published date, without checking for an earlier value. FallbackPublishedDateHandler is the
 * variant that fills only an unset date.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.TypedStack;
import com.google.android.youtube.core.utils.Util;

import org.xml.sax.Attributes;

/**
 * Handle the published date for the video.
 */
final class PublishedDateHandler extends ElementHandler {

  @Override
  public void end(TypedStack stack, Attributes attributes, String value) {
    Video.Builder builder = stack.peekAs(Video.Builder.class);
    builder.publishedDate(Util.parseDate(value));
  }
}
