/*
 * Video list controller for a playlist screen. Loading follows VideoListController. A tap opens
 * the playlist in the watch screen at the tapped row rather than playing that one video alone, and
 * it keeps the activity's authentication setting.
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

final class PlaylistVideoListController extends VideoListController {
  /**
   * Supplies the playlist URI, the authenticate flag and the panel host used on click.
   */
  final PlaylistActivity playlistActivity;

  PlaylistVideoListController(PlaylistActivity playlistActivity, Activity activity,
      PanelHost panelHost, VideoListView listView, MenuControllerImpl menuController,
      FeedFetcher feedFetcher, CacheManager cacheManager, Storage storage,
      boolean deduplicateVideos, boolean skipUnplayable, Analytics analytics,
      VideoCategory videoCategory, Referrer referrer) {
    // deduplicateVideos and skipUnplayable are forwarded to the superclass unchanged.
    super(activity, panelHost, listView, menuController, feedFetcher, cacheManager, storage,
        deduplicateVideos, skipUnplayable, analytics, videoCategory, referrer);
    this.playlistActivity = playlistActivity;
  }

  @Override
  protected final void onVideoClicked(View view, Video video, int position) {
    // The tapped position is passed unchanged as the playlist index, so playback starts from that
    // entry, with the PLAYLIST referrer.
    playlistActivity.getPanelHost().showPlaylistVideo(playlistActivity.playlistUri,
        position, playlistActivity.authenticate, Referrer.PLAYLIST);
  }
}
