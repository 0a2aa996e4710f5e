/*
 * Parses a comment feed. The rules start from FeedRules.newBuilder, ParserRules.registerFeedRules
 * adds the per-entry comment handlers, and ModelParser.parse reuses the built rules for every
 * stream.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.FeedRules;
import com.google.android.youtube.core.converter.XmlParser;
import com.google.android.youtube.core.converter.XmlRules;
import com.google.android.youtube.core.converter.XmlRulesBuilder;

public final class FeedParser extends ModelParser {

  private final XmlRules converter;

  public FeedParser(XmlParser parser) {
    super(parser);

    XmlRulesBuilder builder = FeedRules.newBuilder();
    ParserRules.registerFeedRules(builder);
    converter = builder.build();
  }

  @Override
  protected final XmlRules getConverter() {
    return converter;
  }
}
