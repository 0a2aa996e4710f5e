package com.google.android.youtube.core.async;

import com.google.android.youtube.core.cache.Cache;
import com.google.android.youtube.core.utils.Clock;

final class IdentityCachingRequest extends CachingRequest {

  /**
   * Construct a {@link CachingRequest} using the request as the cache key.
   */
  protected IdentityCachingRequest(Cache cache, FeedFetcher fetcher, Clock clock, long maxAgeInMs) {
    super(cache, fetcher, clock, maxAgeInMs);
  }

  @Override
  protected final Object getCacheKey(Object request) {
    return request;
  }

}
