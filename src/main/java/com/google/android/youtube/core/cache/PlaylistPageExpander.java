/*
 * Splits a timestamped playlist page into per-playlist entries like PlaylistFeedExpander, but keys
 * each one under a playlist request that carries the incoming request's GData version, so lookups
 * made with that version can find them.
 */
package com.google.android.youtube.core.cache;

import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.Timestamped;
import com.google.android.youtube.core.cache.Cache;
import com.google.android.youtube.core.cache.CacheExpander;
import com.google.android.youtube.core.model.Page;
import com.google.android.youtube.core.model.Playlist;

final class PlaylistPageExpander implements CacheExpander
{
  @Override
  public final void expand(Object request, Object page, Cache cache)
  {
    // Read once before the loop; a request that is not a GDataRequest throws ClassCastException
    // before any entry is written.
    GDataRequest.Version gdataVersion = ((GDataRequest) request).version;
    Timestamped timestampedPage = (Timestamped) page;
    Page playlistPage = (Page) timestampedPage.element;
    for (Playlist entry : (Iterable<Playlist>) playlistPage)
    {
      cache.put(GDataRequests.getPlaylistRequestForVersion(entry.contentUri,
          gdataVersion), new Timestamped(entry, timestampedPage.timestamp));
    }
  }

}
