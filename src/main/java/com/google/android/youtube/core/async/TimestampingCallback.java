/*
 * On success, stores the response under the CachingRequest's cache key, wrapped in a Timestamped
 * with the clock's current time, then forwards it; errors are forwarded without touching the
 * cache.
 */
package com.google.android.youtube.core.async;

/**
 * Decorating callback that stores the responses in cache and forwards them to another callback.
 */
final class TimestampingCallback implements Callback {

  final CachingRequest cachingRequest;
  private final Callback callback;

  public TimestampingCallback(CachingRequest cachingRequest, Callback callback) {
    this.cachingRequest = cachingRequest;
    this.callback = callback;
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    // The key comes from getCacheKey, so for IdentityCachingRequest the request itself is the key.
    cachingRequest.cache.put(cachingRequest.getCacheKey(request), new Timestamped(response,
        cachingRequest.clock.currentTimeMillis()));
    callback.onSuccess(request, response);
  }

  @Override
  public final void onError(Object request, Exception exception) {
    callback.onError(request, exception);
  }

}
