/*
 * Adds nothing to PlaylistsParser: it has the same rules and the same parse, and exists only as a
 * separate type for callers that need one.
 */
package com.google.android.youtube.core.converter.http;

import com.google.android.youtube.core.converter.XmlParser;

/**
 * Parses a user's feed of playlists into a Page of Playlist, as the playlist caches that it fills
 * expect.
 */
public final class SubscriptionParser extends PlaylistsParser {

  public SubscriptionParser(XmlParser parser) {
    super(parser);
  }
}
