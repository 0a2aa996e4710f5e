/*
 * Extracts a playlist id from a link's query string, preferring the list parameter and falling
 * back to p.
 */
package com.google.android.youtube.core.utils;

import android.net.Uri;

/**
 * The playlist that a link names with its "list" or "p" parameter.
 */
public final class PlaylistUri {

  public final String playlistId;

  private PlaylistUri(String playlistId) {
    this.playlistId = playlistId;
  }

  /** Returns null when the URI names no playlist. */
  public static PlaylistUri parse(Uri uri) {
    // Opaque URIs such as mailto: have no query, and Android's getQueryParameter throws on them,
    // so they are rejected first.
    if (!uri.isHierarchical()) {
      return null;
    }
    String id = uri.getQueryParameter("list");
    // An empty list value also falls through to p, e.g. ?list=&p=ABC yields ABC.
    if (Util.isEmpty(id)) {
      id = uri.getQueryParameter("p");
    }
    return Util.isEmpty(id) ? null : new PlaylistUri(id);
  }
}
