/*
 * Reads the href attribute when the comments link element opens and stores it as a Uri on the
 * Video.Builder at the top of the parse stack. The element's text and end are not used.
 */
package com.google.android.youtube.core.converter.http;

import android.net.Uri;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.TypedStack;

import org.xml.sax.Attributes;

/**
 * Parses the comments tag.
 */
final class CommentsUriHandler extends ElementHandler {

  @Override
  public void start(TypedStack stack, Attributes attributes) {
    Video.Builder builder = stack.peekAs(Video.Builder.class);
    builder.commentsUri(Uri.parse(attributes.getValue("href")));
  }
}
