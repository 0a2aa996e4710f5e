/*
 * Splits a timestamped playlist page into one cache entry per playlist, keyed by the playlist
 * request for its content URI and stamped with the page's timestamp.
 */
package com.google.android.youtube.core.cache;

import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.Timestamped;
import com.google.android.youtube.core.cache.Cache;
import com.google.android.youtube.core.cache.CacheExpander;
import com.google.android.youtube.core.model.Page;
import com.google.android.youtube.core.model.Playlist;

final class PlaylistFeedExpander implements CacheExpander
{

  @Override
  public final void expand(Object request, Object page, Cache cache)
  {
    Timestamped timestampedPage = (Timestamped) page;
    Page playlistPage = (Page) timestampedPage.element;
    for (Playlist entry : (Iterable<Playlist>) playlistPage)
    {
      // Unlike PlaylistPageExpander, this key ignores the incoming request's GData version; an
      // empty page writes nothing.
      cache.put(GDataRequests.getPlaylistRequest(entry.contentUri),
          new Timestamped(entry, timestampedPage.timestamp));
    }
  }

}
