/*
 * Builds one Comment for each feed entry. The entry's start pushes a fresh CommentBuilder for the
 * field handlers to fill. Its end pops and builds that builder and adds the Comment to the
 * Page.Builder below it.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.Comment;
import com.google.android.youtube.core.model.CommentBuilder;
import com.google.android.youtube.core.model.Page;
import com.google.android.youtube.core.utils.TypedStack;

import org.xml.sax.Attributes;

final class CommentEntryHandler extends ElementHandler {

  @Override
  public final void start(TypedStack stack, Attributes attributes) {
    stack.offer(new CommentBuilder());
  }

  @Override
  public final void end(TypedStack stack, Attributes attributes, String value) {
    // add entry to parent feed
    Comment comment = stack.pollAs(CommentBuilder.class).build();
    // After the poll, the top of the stack must be the Page.Builder pushed for the enclosing feed,
    // or peekAs fails.
    stack.peekAs(Page.Builder.class).addEntry(comment);
  }
}
