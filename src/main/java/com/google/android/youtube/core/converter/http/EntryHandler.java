/*
 * Shared start and end for every entry rule whose model comes from a ModelBuilder. Subclasses only
 * pick the builder, and the final methods keep the stack handling the same for videos, live events
 * and profiles. The entry's child handlers find that builder on top of the stack.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.LiveEvent;
import com.google.android.youtube.core.model.ModelBuilder;
import com.google.android.youtube.core.model.Page;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.TypedStack;

import org.xml.sax.Attributes;

/**
 * Pushes a new builder at an entry's start. At its end, the built model goes to the builder below:
 * a page adds it as an entry, a live event takes it as its video. A root entry has nothing below,
 * and its builder is the parse result.
 */
abstract class EntryHandler extends ElementHandler {

  protected abstract ModelBuilder newBuilder();

  @Override
  public final void start(TypedStack stack, Attributes attributes) {
    stack.offer(newBuilder());
  }

  @Override
  public final void end(TypedStack stack, Attributes attributes, String value) {
    Object model = ((ModelBuilder) stack.poll()).build();
    // The parent is popped only to test its type. Any parent other than null is pushed back
    // unchanged, so a page stays below for the next entry and a live event is on top again for its
    // remaining elements.
    Object parent = stack.poll();
    if (parent instanceof Page.Builder) {
      ((Page.Builder) parent).addEntry(model);
    } else if (parent instanceof LiveEvent.Builder) {
      ((LiveEvent.Builder) parent).video((Video) model);
    }
    if (parent != null) {
      stack.offer(parent);
    }
  }
}
