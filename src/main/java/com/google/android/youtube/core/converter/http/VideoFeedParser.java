/*
 * Parses a video feed using rules built from FeedRules.newBuilderForPath("/feed") plus six
 * per-entry handlers: entry, author name, category, updated time, video id and username. Each of
 * the six receives this parser, and ModelParser.parse applies the rules and builds the result.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.FeedRules;
import com.google.android.youtube.core.converter.XmlParser;
import com.google.android.youtube.core.converter.XmlRules;

public final class VideoFeedParser extends ModelParser {

  /**
   * This initializer runs after super(parser) returns, so the rules are built once per instance
   * and reused for every parse.
   */
  private final XmlRules converter = FeedRules.newBuilderForPath("/feed")
      .add("/feed/entry", new VideoFeedEntryHandler(this))
      .add("/feed/entry/author/name", new VideoFeedAuthorHandler(this))
      .add("/feed/entry/category", new VideoFeedCategoryHandler(this))
      .add("/feed/entry/updated", new VideoFeedUpdatedHandler(this))
      .add("/feed/entry/yt:videoid", new VideoFeedVideoIdHandler(this))
      .add("/feed/entry/yt:username", new VideoFeedUsernameHandler(this))
      .build();

  public VideoFeedParser(XmlParser parser) {
    super(parser);
  }

  @Override
  protected final XmlRules getConverter() {
    return converter;
  }
}
