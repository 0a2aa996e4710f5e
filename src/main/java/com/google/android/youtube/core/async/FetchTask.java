/*
 * Moves each fetch onto the executor. fetch returns at once, and the wrapped fetcher runs on an
 * executor thread, as does the callback when that fetcher is synchronous, like HttpFetcher.
 */
package com.google.android.youtube.core.async;

import java.util.concurrent.Executor;

/**
 * Runs each fetch on the executor, so that the callback is called on its thread.
 */
public final class FetchTask implements FeedFetcher {

  private final Executor executor;
  private final FeedFetcher fetcher;

  private FetchTask(Executor executor, FeedFetcher fetcher) {
    this.executor = executor;
    this.fetcher = fetcher;
  }

  public static FetchTask create(Executor executor, FeedFetcher fetcher) {
    return new FetchTask(executor, fetcher);
  }

  @Override
  public void fetch(final Object request, final Callback callback) {
    executor.execute(new Runnable() {
      @Override
      public void run() {
        fetcher.fetch(request, callback);
      }
    });
  }
}
