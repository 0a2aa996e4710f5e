/*
 * Fans a fetched page out into the cache so that each video in it can later be served by its own
 * single-video request. Each entry is stored with the page's timestamp, so the entries age
 * together with the page.
 */
package com.google.android.youtube.core.cache;

import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.Timestamped;
import com.google.android.youtube.core.model.Page;
import com.google.android.youtube.core.model.Video;

/**
 * Caches each video in a page under its own default video request.
 */
final class VideoFeedExpander implements CacheExpander {

  @Override
  public final void expand(Object request, Object page, Cache cache) {
    Timestamped timestampedPage = (Timestamped) page;
    for (Video entry : (Iterable<Video>) timestampedPage.element) {
      cache.put(GDataRequests.getVideoRequest(entry.id),
          new Timestamped(entry, timestampedPage.timestamp));
    }
  }
}
