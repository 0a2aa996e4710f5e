/*
 * Takes the element's text at its end, without parsing it, and sets it as the target of the
 * Event.Builder on top of the stack; attributes are ignored.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.Event;
import com.google.android.youtube.core.utils.TypedStack;

import org.xml.sax.Attributes;

/**
 * The target of a video event is the video id.
 */
final class VideoFeedVideoIdHandler extends ElementHandler {

  VideoFeedVideoIdHandler(VideoFeedParser parser) {
  }

  @Override
  public final void end(TypedStack stack, Attributes attributes, String value) {
    stack.peekAs(Event.Builder.class).target(value);
  }
}
