/*
 * Builds its rules once per instance: the feed rules, VideoRules' entry handler at /feed/entry,
 * then the child rules at the same path. register leaves the entry handler out, so both must use
 * the same path, or the children would find no Video.Builder.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.FeedRules;
import com.google.android.youtube.core.converter.XmlParser;
import com.google.android.youtube.core.converter.XmlRules;
import com.google.android.youtube.core.converter.XmlRulesBuilder;

/**
 * Parses a feed of videos (/feed/entry) into a Page of Video.
 */
public class VideoParser extends ModelParser {

  private final XmlRules converter;

  public VideoParser(XmlParser parser, boolean lowMemory) {
    super(parser);
    XmlRulesBuilder builder = FeedRules.newBuilder().add("/feed/entry", VideoRules.ENTRY);
    VideoRules.register(builder, "/feed/entry", lowMemory);
    converter = builder.build();
  }

  @Override
  protected final XmlRules getConverter() {
    return converter;
  }
}
