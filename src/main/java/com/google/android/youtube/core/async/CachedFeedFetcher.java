/*
 * Builds the cache key for a delete from the entry's URI by cutting off its last path segment.
 */
package com.google.android.youtube.core.async;

import android.net.Uri;

import com.google.android.youtube.core.cache.Cache;
import com.google.android.youtube.core.utils.RequestMatcher;

/**
 * Deletes an entry by its edit URI, the feed's URI plus the entry's id, then drops the cached
 * pages of that feed.
 */
public final class CachedFeedFetcher extends RequestCacheLoader {

  public CachedFeedFetcher(Cache cache, FeedFetcher fetcher) {
    super(cache, fetcher);
  }

  @Override
  protected RequestMatcher createKey(Object request, Object response) {
    Uri entryUri = ((GDataRequest) request).uri;
    String path = entryUri.getPath();
    // E.g. .../users/default/favorites/abc becomes .../users/default/favorites, keeping host and
    // query; the path needs at least one '/', since lastIndexOf gives -1 otherwise and substring
    // throws.
    return new SamePathMatcher(entryUri.buildUpon().path(path.substring(0, path.lastIndexOf('/')))
        .build());
  }
}
