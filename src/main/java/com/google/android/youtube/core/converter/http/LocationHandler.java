/*
 * When the location element closes, stores its text on the Video.Builder at the top of the parse
 * stack, without parsing or checking the value.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.TypedStack;

import org.xml.sax.Attributes;

final class LocationHandler extends ElementHandler {

  @Override
  public void end(TypedStack stack, Attributes attributes, String value) {
    Video.Builder builder = stack.peekAs(Video.Builder.class);
    builder.where(value);
  }
}
