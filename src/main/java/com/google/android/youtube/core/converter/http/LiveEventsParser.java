/*
 * Describes a live event as XML rules. An EntryHandler pushes a LiveEvent.Builder, small handlers
 * fill it from link, yt:when and yt:status, and VideoRules parses the embedded video entry on top
 * of it. When that inner entry ends, EntryHandler sets the built Video on the live event builder
 * and pushes the builder back, so elements after the content still find it on top. register is
 * static so feed parsers can reuse the same rules at another path.
 */
package com.google.android.youtube.core.converter.http;

import android.net.Uri;

import com.google.android.youtube.core.converter.ElementHandler;
import com.google.android.youtube.core.converter.XmlParser;
import com.google.android.youtube.core.converter.XmlRules;
import com.google.android.youtube.core.converter.XmlRulesBuilder;
import com.google.android.youtube.core.model.LiveEvent;
import com.google.android.youtube.core.model.ModelBuilder;
import com.google.android.youtube.core.utils.TypedStack;
import com.google.android.youtube.core.utils.Util;

import org.xml.sax.Attributes;

/**
 * Parses one live event entry (/entry) into a LiveEvent, with the video entry that carries it, as
 * the live-event video cache expects.
 */
public class LiveEventsParser extends ModelParser {

  private static final ElementHandler ENTRY = new EntryHandler() {
    @Override
    protected ModelBuilder newBuilder() {
      return new LiveEvent.Builder();
    }
  };

  private static final ElementHandler SELF = new ElementHandler() {
    @Override
    public void start(TypedStack stack, Attributes attributes) {
      String href = attributes.getValue("href");
      // Other links, such as alternate or edit, are ignored, and so is a self link without href.
      if ("self".equals(attributes.getValue("rel")) && href != null) {
        stack.peekAs(LiveEvent.Builder.class).selfUri(Uri.parse(href));
      }
    }
  };

  private static final ElementHandler WHEN = new ElementHandler() {
    @Override
    public void start(TypedStack stack, Attributes attributes) {
      String start = attributes.getValue("start");
      if (start != null) {
        stack.peekAs(LiveEvent.Builder.class).start(Util.parseDate(start));
      }
    }
  };

  private static final ElementHandler STATUS = new ElementHandler() {
    @Override
    public void end(TypedStack stack, Attributes attributes, String value) {
      // The text is matched against lower-cased Status names; an unknown value such as "Live"
      // passes null to status.
      stack.peekAs(LiveEvent.Builder.class).status(VideoEntryMaps.LIVE_STATUSES.get(value));
    }
  };

  private final XmlRules converter;

  public LiveEventsParser(XmlParser parser, boolean lowMemory) {
    super(parser);
    XmlRulesBuilder builder = new XmlRulesBuilder();
    register(builder, "/entry", lowMemory);
    converter = builder.build();
  }

  /**
   * Adds the rules of a live event entry at the path: link rel="self", yt:when start,
   * yt:status (upcoming, live or completed) and the video entry in content.
   */
  static void register(XmlRulesBuilder builder, String entry, boolean lowMemory) {
    // ENTRY at the content entry path is VideoRules' own entry handler. It is needed because
    // VideoRules.register adds only the child rules.
    builder.add(entry, ENTRY)
        .add(entry + "/link", SELF)
        .add(entry + "/yt:when", WHEN)
        .add(entry + "/yt:status", STATUS)
        .add(entry + "/content/entry", VideoRules.ENTRY);
    VideoRules.register(builder, entry + "/content/entry", lowMemory);
  }

  @Override
  protected final XmlRules getConverter() {
    return converter;
  }
}
