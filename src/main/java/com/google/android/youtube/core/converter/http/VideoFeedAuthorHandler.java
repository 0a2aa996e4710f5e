/*
 * Acts only at the element's end, when the text is complete. It writes the text to the
 * Event.Builder that VideoFeedEntryHandler left on top of the stack, and it does not read
 * attributes.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.Event;
import com.google.android.youtube.core.utils.TypedStack;

import org.xml.sax.Attributes;

/**
 * The entry's author is the subject of the event.
 */
final class VideoFeedAuthorHandler extends ElementHandler {

  VideoFeedAuthorHandler(VideoFeedParser parser) {
  }

  @Override
  public final void end(TypedStack stack, Attributes attributes, String value) {
    stack.peekAs(Event.Builder.class).subject(value);
  }
}
