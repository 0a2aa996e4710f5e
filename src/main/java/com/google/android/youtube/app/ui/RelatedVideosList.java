/*
 * List controller for RelatedVideosController that runs the normal item handling and then, for
 * results of the owner's featured request, records each video id in owner.featuredIds. That map
 * was given to MenuControllerImpl when the controller was built.
 */
package com.google.android.youtube.app.ui;

import android.app.Activity;

import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.app.adapters.MenuControllerImpl;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.cache.Storage;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.player.Tracker;
import com.google.android.youtube.core.ui.VideoListView;
import com.google.fndroid.youtube.R;

import java.util.List;

final class RelatedVideosList extends VideoListController {
  final RelatedVideosController owner;

  RelatedVideosList(
      RelatedVideosController owner, Activity activity, PanelHost videoHost, VideoListView view,
      MenuControllerImpl menuController, FeedFetcher feedFetcher,
      CacheManager imageCacheManager, Storage storage,
      boolean showAuthorInOverflowMenu, Analytics analytics,
      Analytics.VideoCategory category, Tracker.Referrer referrer) {
    super(activity, videoHost, view, menuController, feedFetcher, imageCacheManager, storage,
        false, analytics, category, referrer);
    this.owner = owner;
  }

  @Override
  protected void onItemsLoaded(GDataRequest request, List newEntries) {
    super.onItemsLoaded(request, newEntries);
    // Matching is against the owner's current featuredRequest. After setVideo resets it to null,
    // late featured results are not recorded.
    if (owner.featuredRequest != null && owner.featuredRequest.isSameAs(request)) {
      for (Object newEntry : newEntries) {
        Video featuredVideo = (Video) newEntry;
        // putIfAbsent keeps an existing entry when the same video appears again.
        owner.featuredIds.putIfAbsent(featuredVideo.id, R.string.featured_playlist);
      }
    }
  }
}
