/*
 * Runs two independent pipelines, one for thumbnails and one for banners. Each has a bounded
 * in-memory cache in front of a task on the executor, which in turn wraps an HTTP fetch whose body
 * bytes become a Bitmap. The image Uri is the request throughout.
 */
package com.google.android.youtube.core.cache;

import android.net.Uri;

import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.CachingRequest;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.FetchTask;
import com.google.android.youtube.core.async.HttpFetcher;
import com.google.android.youtube.core.converter.http.BitmapConverter;
import com.google.android.youtube.core.converter.http.VoidParser;

import org.apache.http.client.HttpClient;
import org.apache.http.util.EntityUtils;

import java.util.concurrent.Executor;

/**
 * Loads images over HTTP into memory caches, as Bitmaps: video thumbnails (cropped to 16:9) and
 * channel banners. The response of a request (the image Uri) goes to the callback.
 */
public final class CacheManager {

  private static final int THUMBNAIL_WIDTH = 320;

  private final FeedFetcher thumbnails;
  private final FeedFetcher banners;

  public CacheManager(Executor executor, HttpClient httpClient) {
    // Up to 100 thumbnails are held, converted at width 320 with the converter's two flags set;
    // banners get 10 slots and the default converter.
    thumbnails = createImageFetcher(executor, httpClient, 100,
        new BitmapConverter(THUMBNAIL_WIDTH, true, true));
    banners = createImageFetcher(executor, httpClient, 10, new BitmapConverter());
  }

  private static FeedFetcher createImageFetcher(Executor executor, HttpClient httpClient,
      int capacity, final BitmapConverter converter) {
    // The whole body is read into a byte array before conversion.
    HttpFetcher fetcher = new HttpFetcher(httpClient, new VoidParser(),
        response -> converter.convert(EntityUtils.toByteArray(response.getEntity())));
    // Long.MAX_VALUE is passed as the maximum age, so no finite age is set and the capacity bound
    // is what limits memory.
    return CachingRequest.create(new BoundedCache(capacity), FetchTask.create(executor, fetcher),
        System::currentTimeMillis, Long.MAX_VALUE);
  }

  public void requestThumbnail(Uri uri, Callback callback) {
    thumbnails.fetch(uri, callback);
  }

  public void requestBanner(Uri uri, Callback callback) {
    banners.fetch(uri, callback);
  }
}
