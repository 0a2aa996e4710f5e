/*
 * When an entry's content element closes, copies its text onto the CommentBuilder at the top of
 * the parse stack, with no parsing or checking.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.CommentBuilder;
import com.google.android.youtube.core.utils.TypedStack;

import org.xml.sax.Attributes;

final class CommentContentHandler extends ElementHandler {

  @Override
  public final void end(TypedStack stack, Attributes attributes, String value) {
    stack.peekAs(CommentBuilder.class).content(value);
  }
}
