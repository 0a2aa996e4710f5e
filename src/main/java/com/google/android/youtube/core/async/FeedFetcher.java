/*
 * The single fetch contract that the fetchers in this package implement and wrap.
 */
package com.google.android.youtube.core.async;

/**
 * Sends a request and reports its response or error to a callback.
 */
public interface FeedFetcher {

  void fetch(Object request, Callback callback);

}
