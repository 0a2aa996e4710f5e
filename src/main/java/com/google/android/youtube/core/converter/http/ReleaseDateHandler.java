/*
 * Parses the element's text into a release date on the Video.Builder at the top of the stack,
 * using Apache HttpClient's DateUtils with a single pattern. A DateParseException is caught, which
 * leaves the release date unset and lets the rest of the entry parse continue.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.TypedStack;

import java.util.Date;

import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;
import org.xml.sax.Attributes;

/**
 * Handles <yt:firstReleased> tags.
 */
final class ReleaseDateHandler extends ElementHandler {

  @Override
  public void end(TypedStack stack, Attributes attributes, String value) {
    Video.Builder builder = stack.peekAs(Video.Builder.class);
    try {
      Date releaseDate = DateUtils.parseDate(value, new String[] { "yyy-MM-dd" });
      builder.releaseDate(releaseDate);
    } catch (DateParseException e) {
      L.warn("Unable to parse <yt:firstReleased> tag", e);
    }
  }
}
