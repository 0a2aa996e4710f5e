/*
 * Yields to any date already on the Video.Builder. The text is parsed only when getPublishedDate
 * returns null, so the result depends on which date element the parser reaches first in the entry.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.TypedStack;
import com.google.android.youtube.core.utils.Util;

import org.xml.sax.Attributes;

/**
 * Sets the published date only if the date was not already set.
 */
final class FallbackPublishedDateHandler extends ElementHandler {

  @Override
  public void end(TypedStack stack, Attributes attributes, String value) {
    Video.Builder builder = stack.peekAs(Video.Builder.class);
    if (builder.getPublishedDate() == null) {
      builder.publishedDate(Util.parseDate(value));
    }
  }
}
