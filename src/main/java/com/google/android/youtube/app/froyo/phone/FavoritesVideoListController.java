/*
 * Video list controller for the user's favorites screen. It keeps VideoListController's loading
 * and display and changes only what a tap does: the video opens through the panel host with its
 * edit URI and the MY_FAVORITES referrer.
 */
package com.google.android.youtube.app.froyo.phone;

import android.app.Activity;
import android.view.View;

import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.app.adapters.MenuControllerImpl;
import com.google.android.youtube.app.ui.VideoListController;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.Analytics.VideoCategory;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.cache.Storage;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.player.Tracker.Referrer;
import com.google.android.youtube.core.ui.VideoListView;

final class FavoritesVideoListController extends VideoListController {
  /**
   * Supplies the panel host used on click; the plain Activity argument goes only to the
   * superclass.
   */
  final MyFavoritesActivity favoritesActivity;

  FavoritesVideoListController(MyFavoritesActivity favoritesActivity, Activity activity,
      PanelHost panelHost, VideoListView listView, MenuControllerImpl menuController,
      FeedFetcher feedFetcher, CacheManager cacheManager, Storage storage,
      boolean deduplicateVideos, Analytics analytics, VideoCategory videoCategory,
      Referrer referrer) {
    super(activity, panelHost, listView, menuController, feedFetcher, cacheManager, storage,
        true, analytics, videoCategory, referrer);
    this.favoritesActivity = favoritesActivity;
  }

  @Override
  protected final void onVideoClicked(View view, Video video, int position) {
    // The entry's editUri fills the Uri slot, which PanelHostImpl turns into
    // WatchActivity.unfavoriteVideoIntent, so the watch screen receives the URI of the favorites
    // entry.
    favoritesActivity.getPanelHost().showVideo(video.id, video.editUri,
        Referrer.MY_FAVORITES);
  }
}
