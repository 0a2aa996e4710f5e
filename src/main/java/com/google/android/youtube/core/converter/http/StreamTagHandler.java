/*
 * Adds one Stream to the video for each content element that carries a url. Each Stream is built
 * from the element's type, url and yt:format attributes, plus a quality looked up from the format.
 */
package com.google.android.youtube.core.converter.http;

import android.net.Uri;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.model.Stream;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.TypedStack;
import com.google.android.youtube.core.utils.Util;

import org.xml.sax.Attributes;

final class StreamTagHandler extends ElementHandler {

  @Override
  public final void start(TypedStack stack, Attributes attributes) {
    // A stream without a url has nothing to play and is skipped.
    if (attributes.getValue("url") == null) {
      return;
    }
    Video.Builder videoBuilder = stack.peekAs(Video.Builder.class);

    Stream.Builder streamBuilder = new Stream.Builder();
    streamBuilder.mimeType(attributes.getValue("type"));
    streamBuilder.uri(Uri.parse(attributes.getValue("url")));
    // -1 is the fallback value given to Util.parseInt for this attribute.
    int format = Util.parseInt(attributes.getValue("yt:format"), -1);
    streamBuilder.gdataFormat(format);

    Stream.Quality quality = VideoEntryMaps.QUALITIES.get(format);
    // A format with no entry in QUALITIES gets Stream.Quality.UNKNOWN instead of null.
    streamBuilder.quality(quality != null ? quality : Stream.Quality.UNKNOWN);

    videoBuilder.addStream(streamBuilder.build());
  }
}
