/*
 * Brackets one activity entry. Its start pushes a new Event.Builder for the child handlers; its
 * end pops and builds it, then adds the Event to the Page.Builder that must be on top by then. The
 * page is only peeked, so it stays for the next entry.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.Event;
import com.google.android.youtube.core.model.Page;
import com.google.android.youtube.core.utils.TypedStack;

import org.xml.sax.Attributes;

/**
 * Builds one Event per activity feed entry and adds it to the page below it on the stack.
 */
final class VideoFeedEntryHandler extends ElementHandler {

  VideoFeedEntryHandler(VideoFeedParser parser) {
  }

  @Override
  public final void start(TypedStack stack, Attributes attributes) {
    stack.offer(new Event.Builder());
  }

  @Override
  public final void end(TypedStack stack, Attributes attributes, String value) {
    Event event = stack.pollAs(Event.Builder.class).build();
    stack.peekAs(Page.Builder.class).addEntry(event);
  }
}
