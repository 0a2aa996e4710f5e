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

  /**
   * Returns null when the URI names no playlist. A "list" value loses its "PL" prefix, which the
   * feeds' playlist ids don't have.
   */
  public static PlaylistUri parse(Uri uri) {
    if (!uri.isHierarchical()) {
      return null;
    }
    String id = uri.getQueryParameter("list");
    if (id != null && id.startsWith("PL")) {
      id = id.substring(2);
    }
    if (Util.isEmpty(id)) {
      id = uri.getQueryParameter("p");
    }
    return Util.isEmpty(id) ? null : new PlaylistUri(id);
  }
}
