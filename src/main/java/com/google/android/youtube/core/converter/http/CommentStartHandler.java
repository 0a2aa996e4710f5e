/*
 * Handles the root entry of a single-comment document. It pushes a CommentBuilder for the field
 * handlers to fill when the entry opens, and removes it again when the entry closes.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.CommentBuilder;
import com.google.android.youtube.core.utils.TypedStack;

import org.xml.sax.Attributes;

final class CommentStartHandler extends ElementHandler {

  @Override
  public final void start(TypedStack stack, Attributes attributes) {
    stack.offer(new CommentBuilder());
  }

  @Override
  public final void end(TypedStack stack, Attributes attributes, String value) {
    stack.poll();
  }
}
