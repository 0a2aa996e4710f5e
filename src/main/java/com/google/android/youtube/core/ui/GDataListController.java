/*
 * Extends the feed presenter so that each page of entries is passed through isItemEnabled and
 * disabled in the adapter when it fails. Each entry with a thumbnail Uri also gets a request
 * through the cache manager. The reply is moved to the UI thread and handed to a ThumbnailCallback
 * bound to that item, which puts the bitmap into the adapter. onEntriesLoaded is final, so this
 * step always runs; subclasses hook in at onItemsLoaded.
 */
package com.google.android.youtube.core.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.adapter.ItemAdapter;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.utils.Preconditions;

import java.util.List;

/**
 * A feed presenter that also marks the entries that can't be chosen and fetches each entry's
 * thumbnail for the adapter. Subclasses tell which entries those are and where the thumbnails are.
 */
public abstract class GDataListController extends VideoListPresenter {

  /**
   * Source of the thumbnails; it must not be null.
   */
  private final CacheManager cacheManager;

  public GDataListController(Activity activity, VideoListView listView, ItemAdapter adapter,
      FeedFetcher feedFetcher, CacheManager cacheManager) {
    super(activity, listView, adapter, feedFetcher);
    this.cacheManager = Preconditions.checkNotNull(cacheManager, "cacheManager can't be null");
  }

  public abstract boolean isItemEnabled(Object item);

  /** The item's thumbnail, or null if it has none. */
  protected abstract Uri getThumbnailUri(Object item);

  @Override
  protected final void onEntriesLoaded(GDataRequest request, List entries) {
    onItemsLoaded(request, entries);
  }

  /** Called with each page's items once they are listed; overrides call it first. */
  protected void onItemsLoaded(GDataRequest request, List items) {
    for (Object item : items) {
      if (!isItemEnabled(item)) {
        // Only disables: this loop never sets an item back to enabled.
        adapter.setEnabled(item, false);
      }
      Uri thumbnailUri = getThumbnailUri(item);
      if (thumbnailUri != null) {
        // One request per item; the dispatcher moves the reply onto the activity's UI thread
        // before the adapter is touched.
        cacheManager.requestThumbnail(thumbnailUri,
            new UiThreadCallbackDispatcher(activity, new ThumbnailCallback(adapter, item)));
      }
    }
  }

  /** Hands a fetched thumbnail to the adapter, for the item that it was fetched for. */
  private static final class ThumbnailCallback implements Callback {
    private final ItemAdapter adapter;
    /**
     * The item that the thumbnail belongs to, so the reply finds its row by object rather than by
     * position.
     */
    private final Object item;

    ThumbnailCallback(ItemAdapter adapter, Object item) {
      this.adapter = adapter;
      this.item = item;
    }

    @Override
    public void onSuccess(Object request, Object response) {
      // The cast assumes that a thumbnail request always replies with a Bitmap.
      adapter.setThumbnail(item, (Bitmap) response);
    }

    @Override
    public void onError(Object request, Exception exception) {
      // The row keeps going without its picture.
      L.warn("thumbnail not loaded [request=" + request + "]", exception);
    }
  }
}
