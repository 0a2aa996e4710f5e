/*
 * Sends playback stats pings and ad tracking URIs as fire-and-forget HTTP GETs through one
 * asynchronous fetcher. The client is its own callback, so callers get no result, and a failure is
 * only logged.
 */
package com.google.android.youtube.core.cache;

import android.net.Uri;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.FetchTask;
import com.google.android.youtube.core.async.HttpFetcher;
import com.google.android.youtube.core.async.ServerConfig;
import com.google.android.youtube.core.converter.http.VoidParser;

import org.apache.http.client.HttpClient;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Sends playback stats pings: HTTP GETs of /api/stats/{event}?{params} on the configured server.
 */
public final class StatsClient implements Callback {

  private final FeedFetcher fetcher;

  public StatsClient(Executor executor, HttpClient httpClient) {
    VoidParser voidParser = new VoidParser();
    // One VoidParser fills both converter slots of the HttpFetcher, and FetchTask.create pairs
    // that fetcher with the given executor.
    fetcher = FetchTask.create(executor, new HttpFetcher(httpClient, voidParser, voidParser));
  }

  public void ping(String event, Map<String, String> params) {
    // For example, event "watch" with params {docid=abc} gives {base}/api/stats/watch?docid=abc,
    // with the parameters in the map's iteration order and values encoded by Uri.Builder.
    Uri.Builder uri = ServerConfig.baseUri().appendPath("api").appendPath("stats")
        .appendPath(event);
    for (Map.Entry<String, String> param : params.entrySet()) {
      uri.appendQueryParameter(param.getKey(), param.getValue());
    }
    ping(uri.build());
  }

  /** A GET of a tracking URI that an ad names. */
  public void ping(Uri uri) {
    fetcher.fetch(uri, this);
  }

  @Override
  public void onSuccess(Object request, Object response) {
  }

  @Override
  public void onError(Object request, Exception exception) {
    // The failure is only logged, and nothing retries the ping.
    L.warn("stats ping failed: " + request, exception);
  }
}
