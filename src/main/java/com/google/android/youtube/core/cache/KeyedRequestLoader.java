/*
 * Request cache loader whose key for each request is a RequestKeyMatcher built from Util.getUriKey
 * of the request URI; GDataCacheLoader uses it for video ratings over responseCache.
 */
package com.google.android.youtube.core.cache;

import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.RequestCacheLoader;
import com.google.android.youtube.core.cache.Cache;
import com.google.android.youtube.core.utils.RequestMatcher;
import com.google.android.youtube.core.utils.Util;

final class KeyedRequestLoader extends RequestCacheLoader
{

  final GDataCacheLoader owner;

  KeyedRequestLoader(GDataCacheLoader cacheLoader, Cache cache, FeedFetcher fetcher)
  {
    super(cache, fetcher);
    this.owner = cacheLoader;
  }

  @Override
  protected final RequestMatcher createKey(Object request, Object response)
  {
    // The response argument is ignored; only the request URI decides the key.
    String uriKey = Util.getUriKey(((GDataRequest) request).uri);
    return new RequestKeyMatcher(this, uriKey);
  }

}
