/*
 * A VideoListController for the signed-in user's uploads; fetching, caching and list binding are
 * all left to the superclass. handleTransfer is the one addition: it cancels a transfer and
 * removes it from the inherited adapter, where transfers sit beside videos.
 */
package com.google.android.youtube.app.ui;

import android.app.Activity;

import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.app.adapters.MenuController;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.cache.Storage;
import com.google.android.youtube.core.player.Tracker;
import com.google.android.youtube.core.transfer.Transfer;
import com.google.android.youtube.core.ui.VideoListView;

/**
 * The list of the user's uploads, whose rows may also stand for transfers in progress.
 */
public final class UploadsPresenter extends VideoListController {

  public UploadsPresenter(Activity activity, UserAuthorizer userAuthorizer, PanelHost panelHost,
      VideoListView listView, MenuController menuController, FeedFetcher feedFetcher,
      CacheManager cacheManager, Storage storage, Analytics analytics,
      Analytics.VideoCategory category, Tracker.Referrer referrer) {
    // No +1 client: upload rows show no +1 state. The flag after allowUnplayable reaches
    // PanelHost.showVideo's authenticated: the user's own uploads, private ones too, open signed in.
    super(activity, panelHost, listView, menuController, feedFetcher, cacheManager, storage, false,
        true, analytics, category, referrer);
  }

  /** Cancels the transfer and drops its row. */
  public void handleTransfer(Transfer transfer) {
    transfer.cancel();
    // The row is dropped at once rather than after the transfer reports its cancellation.
    adapter.remove(transfer);
  }
}
