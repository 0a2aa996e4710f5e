/*
 * Video list controller for the home screen. It keeps the standard loading behavior and, after
 * each batch of videos loads, notifies the home activity's video listener so the home screen can
 * react to the new content.
 */
package com.google.android.youtube.app.froyo.phone;

import android.app.Activity;

import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.app.adapters.MenuControllerImpl;
import com.google.android.youtube.app.ui.VideoListController;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.Analytics.VideoCategory;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.cache.Storage;
import com.google.android.youtube.core.player.Tracker.Referrer;
import com.google.android.youtube.core.ui.VideoListView;

import java.util.List;

final class HomeVideoListController extends VideoListController {
  /**
   * Provides the videoListener that is notified after each load.
   */
  final HomeActivity homeActivity;

  HomeVideoListController(HomeActivity homeActivity, Activity activity, PanelHost panelHost,
      VideoListView listView, MenuControllerImpl menuController, FeedFetcher feedFetcher,
      CacheManager cacheManager, Storage storage, boolean deduplicateVideos, Analytics analytics,
      VideoCategory videoCategory, Referrer referrer) {
    super(activity, panelHost, listView, menuController, feedFetcher, cacheManager, storage,
        false, analytics, videoCategory, referrer);
    this.homeActivity = homeActivity;
  }

  @Override
  protected final void onItemsLoaded(GDataRequest request, List videos) {
    // The superclass handling runs before the listener is notified, so the listener sees the state
    // after the load.
    super.onItemsLoaded(request, videos);
    homeActivity.videoListener.onVideosLoaded(homeActivity);
  }

}
