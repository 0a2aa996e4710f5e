/*
 * Given a request and its response, puts derived entries into the cache it is passed.
 */
package com.google.android.youtube.core.cache;

/**
 * Splits a cached response into the parts that other requests ask for, and caches those too.
 */
public interface CacheExpander {

  void expand(Object request, Object value, Cache cache);
}
