/*
 * Registers comment-entry handlers on a rules builder for two document shapes: a feed of entries
 * and a single root entry. Both methods call a shared helper with a path prefix, so "/feed" yields
 * paths such as /feed/entry/title and "" yields /entry/title.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.XmlRulesBuilder;

public final class ParserRules {

  public static void registerFeedRules(XmlRulesBuilder builder) {
    builder.add("/feed/entry", new CommentEntryHandler());
    registerEntryPaths(builder, "/feed");
  }

  public static void registerEntryRules(XmlRulesBuilder builder) {
    builder.add("/entry", new CommentStartHandler());
    registerEntryPaths(builder, "");
  }

  private static void registerEntryPaths(XmlRulesBuilder builder, String prefix) {
    builder.add(prefix + "/entry/author/name", new CommentAuthorHandler())
        .add(prefix + "/entry/title", new CommentTitleHandler())
        .add(prefix + "/entry/content", new CommentContentHandler())
        .add(prefix + "/entry/published", new CommentPublishedHandler());
  }
}
