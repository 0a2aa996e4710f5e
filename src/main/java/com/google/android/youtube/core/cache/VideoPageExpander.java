/*
 * Splits a timestamped video page into one cache entry per video, keyed by a video request for its
 * id under the incoming request's GData version and stamped with the page timestamp.
 */
package com.google.android.youtube.core.cache;

import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.Timestamped;
import com.google.android.youtube.core.cache.Cache;
import com.google.android.youtube.core.cache.CacheExpander;
import com.google.android.youtube.core.model.Page;
import com.google.android.youtube.core.model.Video;

final class VideoPageExpander implements CacheExpander
{

  @Override
  public final void expand(Object request, Object page, Cache cache)
  {
    GDataRequest.Version version = ((GDataRequest) request).version;
    Timestamped timestampedPage = (Timestamped) page;
    Page videoPage = (Page) timestampedPage.element;
    // Example: a page of three videos fetched with version V yields three puts, each keyed by that
    // video's id and V, all carrying the page's timestamp.
    for (Video entry : (Iterable<Video>) videoPage)
    {
      cache.put(GDataRequests.getVideoRequestForVersion(entry.id, version),
          new Timestamped(entry, timestampedPage.timestamp));
    }
  }

}
