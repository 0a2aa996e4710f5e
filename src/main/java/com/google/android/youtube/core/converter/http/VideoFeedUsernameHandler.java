/*
 * Sets both fields at the element's end on the Event.Builder on top of the stack. Without a
 * display attribute the display name repeats the username, so text "abc" alone gives "abc" for
 * both target and display name.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.Event;
import com.google.android.youtube.core.utils.TypedStack;

import org.xml.sax.Attributes;

/**
 * The target of a channel event is the username; its display name is in the display attribute.
 */
final class VideoFeedUsernameHandler extends ElementHandler {

  VideoFeedUsernameHandler(VideoFeedParser parser) {
  }

  @Override
  public final void end(TypedStack stack, Attributes attributes, String value) {
    String display = attributes.getValue("display");
    stack.peekAs(Event.Builder.class).target(value)
        .displayUsername(display != null ? display : value);
  }
}
