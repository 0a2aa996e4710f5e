/*
 * Wraps a fetcher so that a successful response first clears the cache entries picked out by the
 * matcher from createKey, and only then reaches the caller. Errors pass straight through and leave
 * the cache unchanged. Subclasses build the matcher from the request and the response.
 */
package com.google.android.youtube.core.async;

import com.google.android.youtube.core.cache.Cache;
import com.google.android.youtube.core.utils.RequestMatcher;

/**
 * Sends a write and, when it succeeds, drops the cached responses that it made stale: those whose
 * request the key of {@link #createKey} matches.
 */
public abstract class RequestCacheLoader implements FeedFetcher {

  private final Cache cache;
  private final FeedFetcher fetcher;

  public RequestCacheLoader(Cache cache, FeedFetcher fetcher) {
    this.cache = cache;
    this.fetcher = fetcher;
  }

  protected abstract RequestMatcher createKey(Object request, Object response);

  @Override
  public void fetch(Object request, final Callback callback) {
    fetcher.fetch(request, new Callback() {
      @Override
      public void onSuccess(Object request, Object response) {
        // Removal comes before the caller hears of success, so a read that the caller starts from
        // onSuccess finds the stale entries already gone.
        cache.removeMatching(createKey(request, response));
        callback.onSuccess(request, response);
      }

      @Override
      public void onError(Object request, Exception exception) {
        callback.onError(request, exception);
      }
    });
  }
}
