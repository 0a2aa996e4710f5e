/*
 * Factory methods that subclasses chain into a request path, from the outside in: a cache layer, a
 * wrapper that invalidates after writes, a task that moves work onto the executor, and an HTTP
 * fetcher at the bottom. All the HTTP fetchers share one client, and every CachingRequest uses the
 * one clock, so age checks agree across the service.
 */
package com.google.android.youtube.core.cache;

import com.google.android.youtube.core.async.CachingRequest;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.FetchTask;
import com.google.android.youtube.core.async.HttpFetcher;
import com.google.android.youtube.core.async.RequestCacheLoader;
import com.google.android.youtube.core.converter.RequestConverter;
import com.google.android.youtube.core.converter.ResponseConverter;
import com.google.android.youtube.core.converter.XmlParser;
import com.google.android.youtube.core.utils.Clock;
import com.google.android.youtube.core.utils.PathKey;
import com.google.android.youtube.core.utils.RequestMatcher;

import org.apache.http.client.HttpClient;

import java.util.concurrent.Executor;

/**
 * The parts that a GData service stacks into its loaders: caches, cache layers, worker-thread
 * tasks, HTTP fetchers and the writes that drop stale cache entries.
 */
public abstract class BaseGDataService {

  protected final Executor executor;
  protected final XmlParser xmlParser;
  protected final String cachePath;
  protected final Clock clock;
  private final HttpClient httpClient;

  protected BaseGDataService(Executor executor, HttpClient httpClient, XmlParser xmlParser,
      String cachePath, Clock clock) {
    this.executor = executor;
    this.httpClient = httpClient;
    this.xmlParser = xmlParser;
    this.cachePath = cachePath;
    this.clock = clock;
  }

  /**
   * Past capacity, the least recently used entry is evicted (see BoundedCache).
   */
  protected BoundedCache createCache(int capacity) {
    return new BoundedCache(capacity);
  }

  /** A cache on disk, in the cache path. */
  protected Cache createPersistentCache() {
    return new PersistentCache(cachePath);
  }

  /**
   * maxAgeInMs is passed on together with the service's clock.
   */
  protected CachingRequest createCaching(Cache cache, FeedFetcher fetcher, long maxAgeInMs) {
    return CachingRequest.create(cache, fetcher, clock, maxAgeInMs);
  }

  /**
   * Puts the wrapped fetcher's work on the shared executor.
   */
  protected FetchTask createAsync(FeedFetcher fetcher) {
    return FetchTask.create(executor, fetcher);
  }

  protected HttpFetcher createConvertingFetcher(RequestConverter requestConverter,
      ResponseConverter responseConverter) {
    return new HttpFetcher(httpClient, requestConverter, responseConverter);
  }

  /** A fetcher whose responses carry nothing: they are null. */
  protected HttpFetcher createFetcher(RequestConverter requestConverter) {
    return new HttpFetcher(httpClient, requestConverter, null);
  }

  /** After each successful write, drops the cached requests whose path has the key's segment. */
  protected FeedFetcher createInvalidating(PathKey key, Cache cache, FeedFetcher fetcher) {
    return createMatchInvalidating(key, cache, fetcher);
  }

  /** After each successful write, drops the cached requests that the matcher matches. */
  protected FeedFetcher createMatchInvalidating(final RequestMatcher matcher, Cache cache,
      FeedFetcher fetcher) {
    return new RequestCacheLoader(cache, fetcher) {
      @Override
      protected RequestMatcher createKey(Object request, Object response) {
        return matcher;
      }
    };
  }
}
