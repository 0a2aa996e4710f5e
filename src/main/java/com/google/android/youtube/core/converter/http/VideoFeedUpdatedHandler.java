/*
 * At the element's end, parses its complete text with Util.parseDate and sets the result as the
 * event time on the Event.Builder on top of the stack.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.Event;
import com.google.android.youtube.core.utils.TypedStack;
import com.google.android.youtube.core.utils.Util;

import org.xml.sax.Attributes;

/**
 * The entry's updated date is when the event happened.
 */
final class VideoFeedUpdatedHandler extends ElementHandler {

  VideoFeedUpdatedHandler(VideoFeedParser parser) {
  }

  @Override
  public final void end(TypedStack stack, Attributes attributes, String value) {
    stack.peekAs(Event.Builder.class).when(Util.parseDate(value));
  }
}
