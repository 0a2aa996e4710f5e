/*
 * Builds a single rule set that covers both a feed page and a lone entry, because XmlParser only
 * fires the rules whose path matches the document. VideoRules is registered at both prefixes with
 * the lowMemory flag, and the feed rules push the Page.Builder under the entries.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.FeedRules;
import com.google.android.youtube.core.converter.XmlParser;
import com.google.android.youtube.core.converter.XmlRules;
import com.google.android.youtube.core.converter.XmlRulesBuilder;

/**
 * Parses either form of a video document: a feed (/feed/entry) into a Page of Video, a single
 * entry (/entry) into a Video.
 */
public final class AtomParser extends ModelParser {

  private final XmlRules converter;

  public AtomParser(XmlParser parser, boolean lowMemory) {
    super(parser);
    XmlRulesBuilder builder = FeedRules.newBuilder()
        .add("/feed/entry", VideoRules.ENTRY)
        .add("/entry", VideoRules.ENTRY);
    VideoRules.register(builder, "/feed/entry", lowMemory);
    VideoRules.register(builder, "/entry", lowMemory);
    converter = builder.build();
  }

  @Override
  protected final XmlRules getConverter() {
    return converter;
  }
}
