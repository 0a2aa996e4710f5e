/*
 * Combines the feed rules from FeedRules with the live-event entry rules at /feed/entry, built
 * once in the constructor. Each finished event reaches the page through EntryHandler, which adds a
 * model to a Page.Builder when one lies beneath it.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.FeedRules;
import com.google.android.youtube.core.converter.XmlParser;
import com.google.android.youtube.core.converter.XmlRules;
import com.google.android.youtube.core.converter.XmlRulesBuilder;

/**
 * Parses a feed of live events (/feed/entry) into a Page of LiveEvent, as the live-event page
 * cache expects.
 */
public final class LiveEventVideosParser extends ModelParser {

  private final XmlRules converter;

  public LiveEventVideosParser(XmlParser parser, boolean lowMemory) {
    super(parser);
    XmlRulesBuilder builder = FeedRules.newBuilder();
    LiveEventsParser.register(builder, "/feed/entry", lowMemory);
    converter = builder.build();
  }

  @Override
  protected XmlRules getConverter() {
    return converter;
  }
}
