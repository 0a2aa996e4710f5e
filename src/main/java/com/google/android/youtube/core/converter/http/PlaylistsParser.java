/*
 * Builds its rules once per instance: the feed rules, plus ConverterFactory's entry handler and
 * entry rules at /feed/entry registered with false. getConverter is final, so subclasses such as
 * SubscriptionParser share exactly these rules.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.FeedRules;
import com.google.android.youtube.core.converter.XmlParser;
import com.google.android.youtube.core.converter.XmlRules;
import com.google.android.youtube.core.converter.XmlRulesBuilder;

/**
 * Parses a feed of playlists (/feed/entry) into a Page of Playlist.
 */
public class PlaylistsParser extends ModelParser {

  private final XmlRules converter;

  public PlaylistsParser(XmlParser parser) {
    super(parser);
    XmlRulesBuilder builder = FeedRules.newBuilder().add("/feed/entry", ConverterFactory.ENTRY);
    ConverterFactory.register(builder, "/feed/entry", false);
    converter = builder.build();
  }

  @Override
  protected final XmlRules getConverter() {
    return converter;
  }
}
