/*
 * Serves a request from the cache when a fresh entry exists; otherwise it passes the request to
 * the wrapped fetcher, with the caller's callback wrapped in a TimestampingCallback. Subclasses
 * only choose the cache key, and create returns the IdentityCachingRequest variant.
 */
package com.google.android.youtube.core.async;

import com.google.android.youtube.core.cache.Cache;
import com.google.android.youtube.core.utils.Clock;

/**
 * Answers a request from the cache while the cached response is younger than the max age, and
 * otherwise fetches it and caches the response. Errors are not cached.
 */
public abstract class CachingRequest implements FeedFetcher {

  final Cache cache;
  final Clock clock;
  private final FeedFetcher fetcher;
  private final long maxAgeInMs;

  protected CachingRequest(Cache cache, FeedFetcher fetcher, Clock clock, long maxAgeInMs) {
    this.cache = cache;
    this.fetcher = fetcher;
    this.clock = clock;
    this.maxAgeInMs = maxAgeInMs;
  }

  public static CachingRequest create(Cache cache, FeedFetcher fetcher, Clock clock,
      long maxAgeInMs) {
    return new IdentityCachingRequest(cache, fetcher, clock, maxAgeInMs);
  }

  protected abstract Object getCacheKey(Object request);

  @Override
  public void fetch(Object request, Callback callback) {
    Timestamped cached = (Timestamped) cache.get(getCacheKey(request));
    // Fresh means strictly younger than maxAgeInMs: with a max age of 60000 and a timestamp of
    // 1000, now 60999 is a hit and 61000 refetches. A hit calls back at once on the calling
    // thread.
    if (cached != null && clock.currentTimeMillis() - cached.timestamp < maxAgeInMs) {
      callback.onSuccess(request, cached.element);
    } else {
      fetcher.fetch(request, new TimestampingCallback(this, callback));
    }
  }
}
