/*
 * Turns one video entry document into a VideoStreams. While the XmlParser walks the XML, the rules
 * below share a TypedStack: the /entry rule pushes a StreamsBuilder, each media:content element
 * adds a Stream to it, and yt:duration sets its length. parse then takes the collected streams,
 * picks the highest and lowest quality, and wraps them with the duration. The media:content and
 * yt:duration handlers reach the builder through peekAs, so they depend on the /entry start having
 * run first.
 */
package com.google.android.youtube.core.converter.http;

import android.net.Uri;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.converter.ParserException;
import com.google.android.youtube.core.converter.XmlParser;
import com.google.android.youtube.core.converter.XmlRules;
import com.google.android.youtube.core.converter.XmlRulesBuilder;
import com.google.android.youtube.core.model.Stream;
import com.google.android.youtube.core.model.VideoStreams;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.android.youtube.core.utils.TypedStack;
import com.google.android.youtube.core.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Parses a video entry (/entry) into the VideoStreams that play it: of the media:content streams
 * whose yt:format has a quality, the best is the HQ stream and the lowest the SD stream; the
 * length is yt:duration seconds. An entry without such a stream is a ParserException.
 */
public final class VideoStreamsParser extends StreamParser {

  /**
   * Mutable state that the rule handlers fill during one parse and that parse reads afterwards.
   */
  private static final class StreamsBuilder {
    final List<Stream> streams = new ArrayList<Stream>();
    int durationMillis;
  }

  private final XmlParser parser;
  /**
   * Built once per parser and reused for every parse, because the handlers keep no state of their
   * own: all of it lives on the stack.
   */
  private final XmlRules converter = new XmlRulesBuilder()
      .add("/entry", new ElementHandler() {
        @Override
        public void start(TypedStack stack, Attributes attributes) {
          stack.offer(new StreamsBuilder());
        }

        @Override
        public void end(TypedStack stack, Attributes attributes, String value) {
          stack.poll();
        }
      })
      .add("/entry/media:group/media:content", new ElementHandler() {
        @Override
        public void start(TypedStack stack, Attributes attributes) {
          String url = attributes.getValue("url");
          // When yt:format is missing, -1 is the default passed to Util.parseInt. The stream is
          // kept only if VideoEntryMaps.QUALITIES gives a quality for the code.
          int format = Util.parseInt(attributes.getValue("yt:format"), -1);
          Stream.Quality quality = VideoEntryMaps.QUALITIES.get(format);
          // Streams with no url, or whose format has no quality, are dropped silently, so an entry
          // made only of those ends in the "no playable stream" error in parse.
          if (url != null && quality != null) {
            stack.peekAs(StreamsBuilder.class).streams.add(new Stream.Builder().uri(Uri.parse(url))
                .mimeType(attributes.getValue("type")).gdataFormat(format).quality(quality)
                .build());
          }
        }
      })
      .add("/entry/media:group/yt:duration", new ElementHandler() {
        @Override
        public void start(TypedStack stack, Attributes attributes) {
          // The XML gives seconds and the builder stores milliseconds: seconds="212" gives 212000.
          // If there is no yt:duration element, the value stays 0.
          stack.peekAs(StreamsBuilder.class).durationMillis =
              Util.parseInt(attributes.getValue("seconds"), 0) * 1000;
        }
      })
      .build();

  /**
   * A null XmlParser fails here rather than at the first parse.
   */
  public VideoStreamsParser(XmlParser parser) {
    this.parser = Preconditions.checkNotNull(parser, "the parser can't be null");
  }

  @Override
  protected Object parse(InputStream is) throws ParserException, IOException {
    // The result is cast to StreamsBuilder, the type the /entry rule pushes.
    StreamsBuilder builder = (StreamsBuilder) parser.parse(is, converter);
    Stream hq = null;
    Stream sd = null;
    for (Stream stream : builder.streams) {
      // The Quality enum order (UNKNOWN < SD < HQ < HD) serves as the rank, and strict comparisons
      // keep the first stream on ties. For example, streams of SD, HD and HQ give hq = HD and sd =
      // SD, and a single stream becomes both.
      if (hq == null || stream.quality.ordinal() > hq.quality.ordinal()) {
        hq = stream;
      }
      if (sd == null || stream.quality.ordinal() < sd.quality.ordinal()) {
        sd = stream;
      }
    }
    // hq is null only when no stream was collected, and sd is then null too, so this one check
    // covers both.
    if (hq == null) {
      throw new ParserException("no playable stream");
    }
    return new VideoStreams(hq, sd, builder.durationMillis);
  }
}
