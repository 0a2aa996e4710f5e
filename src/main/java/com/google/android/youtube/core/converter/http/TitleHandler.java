/*
 * When the title element closes, sets its text as the title of the Video.Builder at the top of the
 * parse stack.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.TypedStack;

import org.xml.sax.Attributes;

final class TitleHandler extends ElementHandler {

  @Override
  public void end(TypedStack stack, Attributes attributes, String value) {
    stack.peekAs(Video.Builder.class).title(value);
  }
}
