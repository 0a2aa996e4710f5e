/*
 * Works at the element's start because scheme and term are attributes, not text. Categories of
 * other schemes are ignored. A userevents term matches only the exact lower-cased Action name, so
 * a constant VIDEO_UPLOADED would match only "video_uploaded".
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.Event;
import com.google.android.youtube.core.utils.TypedStack;

import org.xml.sax.Attributes;

/**
 * Takes the action from the category of scheme userevents.cat; an unknown term leaves it null.
 */
final class VideoFeedCategoryHandler extends ElementHandler {

  VideoFeedCategoryHandler(VideoFeedParser parser) {
  }

  @Override
  public final void start(TypedStack stack, Attributes attributes) {
    if ("http://gdata.youtube.com/schemas/2007/userevents.cat"
        .equals(attributes.getValue("scheme"))) {
      stack.peekAs(Event.Builder.class)
          .action(VideoEntryMaps.EVENT_ACTIONS.get(attributes.getValue("term")));
    }
  }
}
