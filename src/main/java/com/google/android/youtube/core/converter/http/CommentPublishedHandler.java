/*
 * When an entry's published element closes, parses its text as a date with Util.parseDate and
 * stores it on the CommentBuilder at the top of the parse stack.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.CommentBuilder;
import com.google.android.youtube.core.utils.TypedStack;
import com.google.android.youtube.core.utils.Util;

import org.xml.sax.Attributes;

final class CommentPublishedHandler extends ElementHandler {

  @Override
  public final void end(TypedStack stack, Attributes attributes, String value) {
    stack.peekAs(CommentBuilder.class).published(Util.parseDate(value));
  }
}
