/*
 * Gates requests before the real fetcher. When the network is allowed every request passes;
 * otherwise only those whose URI key appears in cachedKeys pass, and the rest fail through onError
 * with an IOException.
 */
package com.google.android.youtube.core.async;

import android.content.Context;

import com.google.android.youtube.core.utils.Util;

import java.io.IOException;
import java.util.Set;

/**
 * Sends feed requests as the app is configured: while the network may not be used, only the
 * requests whose URI key is in the cached keys go on, for the caches below to answer; the others
 * fail at once.
 */
public final class ConfiguredFeedFetcher implements FeedFetcher {

  private final FeedFetcher target;
  private final boolean allowNetwork;
  private final Set cachedKeys;

  public ConfiguredFeedFetcher(Context context, FeedFetcher target, boolean preferCache,
      boolean tabletUi, boolean allowNetwork, Set cachedKeys) {
    this.target = target;
    this.allowNetwork = allowNetwork;
    this.cachedKeys = cachedKeys;
  }

  @Override
  public void fetch(Object request, Callback callback) {
    GDataRequest dataRequest = (GDataRequest) request;
    // With the network off and cachedKeys null, every request fails, and the error is reported
    // synchronously on the calling thread.
    if (!allowNetwork
        && (cachedKeys == null || !cachedKeys.contains(Util.getUriKey(dataRequest.uri)))) {
      callback.onError(request, new IOException("network not allowed for " + dataRequest.uri));
    } else {
      target.fetch(request, callback);
    }
  }
}
