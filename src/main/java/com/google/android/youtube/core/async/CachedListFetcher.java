/*
 * Keys the cache on the request URI itself, the list that the entry was posted to.
 */
package com.google.android.youtube.core.async;

import com.google.android.youtube.core.cache.Cache;
import com.google.android.youtube.core.utils.RequestMatcher;

/**
 * Sends an entry to a list (e.g. a comment, a playlist entry), then drops the cached pages of that
 * list, so that it is read again with the entry.
 */
public final class CachedListFetcher extends RequestCacheLoader {

  public CachedListFetcher(Cache cache, FeedFetcher fetcher) {
    super(cache, fetcher);
  }

  @Override
  protected RequestMatcher createKey(Object request, Object response) {
    // The URI is passed unchanged, unlike CachedFeedFetcher, which cuts the last segment off
    // first.
    return new SamePathMatcher(((GDataRequest) request).uri);
  }
}
