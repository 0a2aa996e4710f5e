/*
 * Builds the related videos list for the watched video from up to two feeds: the branding's
 * featured playlist and the video's related feed. setVideo resets both requests and the featured
 * ids. bindBranding then sets the featured request and, when a related URI exists, starts user
 * authentication. Every authentication outcome builds the related request and calls
 * dispatchRequests, which loads whichever requests are set. featuredIds is shared with the menu
 * controller and filled by RelatedVideosList as featured results arrive.
 */
package com.google.android.youtube.app.ui;

import android.app.Activity;

import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.app.adapters.MenuControllerImpl;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.async.AuthCallback;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.cache.Storage;
import com.google.android.youtube.core.model.Branding;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.player.Tracker;
import com.google.android.youtube.core.ui.VideoListView;
import com.google.android.youtube.core.utils.Preconditions;

import java.util.concurrent.ConcurrentHashMap;

public final class RelatedVideosController implements AuthCallback {
  private final VideoListController delegate;
  private final UserAuthorizer userAuthorizer;

  private Video video;

  private GDataRequest relatedRequest;
  GDataRequest featuredRequest;

  /**
   * Maps a video id to the label resource used for featured videos. It is written by
   * RelatedVideosList and cleared by setVideo.
   */
  final ConcurrentHashMap featuredIds;

  public RelatedVideosController(Activity activity,
      VideoListView videoListView,
      PanelHost videoHost,
      FeedFetcher feedFetcher,
      CacheManager imageCacheManager,
      Storage storage,
      UserAuthorizer userAuthorizer,
      Analytics analytics) {
    this.userAuthorizer = Preconditions.checkNotNull(userAuthorizer);
    featuredIds = new ConcurrentHashMap();
    MenuControllerImpl menuController = MenuControllerImpl.create(activity, featuredIds);
    delegate = new RelatedVideosList(this, activity, videoHost, videoListView,
        menuController, feedFetcher,
        imageCacheManager, storage, false, analytics,
        Analytics.VideoCategory.RelatedVideos,
        Tracker.Referrer.WATCH_RELATED);
  }

  /**
   * Must run before bindBranding, which reads video. A null video clears the list; any other shows
   * loading until bindBranding dispatches.
   */
  public void setVideo(Video video) {
    this.video = video;
    featuredRequest = null;
    relatedRequest = null;
    featuredIds.clear();
    if (video != null) {
      delegate.showLoading();
    } else {
      delegate.clear();
    }
  }

  public void bindBranding(Branding branding) {
    if (branding != null && branding.featuredPlaylistId != null) {
      featuredRequest = GDataRequests.forPlaylistId(branding.featuredPlaylistId);
    }
    // Without a related URI, dispatch happens at once with only the featured request, or clears
    // the list if there is none.
    if (video != null && video.relatedUri != null) {
      userAuthorizer.authenticate(this);
    } else {
      dispatchRequests();
    }
  }

  @Override
  public void onAuth(UserAuth auth) {
    // If setVideo(null) ran while authentication was pending, the late result loads nothing.
    if (video != null) {
      relatedRequest = GDataRequests.getFeedRequest(video.relatedUri, auth);
      dispatchRequests();
    }
  }

  @Override
  public void onError(Exception exception) {
    if (video != null) {
      // On an authentication error or cancel, the related feed is requested without auth so the
      // list still loads.
      relatedRequest = GDataRequests.getFeedRequest(video.relatedUri);
      dispatchRequests();
    }
  }

  @Override
  public void onCancel() {
    if (video != null) {
      relatedRequest = GDataRequests.getFeedRequest(video.relatedUri);
      dispatchRequests();
    }
  }

  private void dispatchRequests() {
    // When both are set, the featured request comes first in the array: [featuredRequest,
    // relatedRequest].
    if (relatedRequest != null && featuredRequest != null) {
      delegate.load(new GDataRequest[] {featuredRequest, relatedRequest});
    } else if (relatedRequest != null) {
      delegate.load(new GDataRequest[] {relatedRequest});
    } else if (featuredRequest != null) {
      delegate.load(new GDataRequest[] {featuredRequest});
    } else {
      // Both null; no related and no featured uploads
      delegate.clear();
    }
  }
}
