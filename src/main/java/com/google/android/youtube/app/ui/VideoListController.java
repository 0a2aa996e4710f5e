package com.google.android.youtube.app.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.plus1.PlusOneCallback;
import com.google.android.plus1.PlusOneSession;
import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.app.adapters.MenuControllerImpl;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataResponseException;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.cache.Storage;
import com.google.android.youtube.core.model.Page;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.player.Tracker;
import com.google.android.youtube.core.ui.GDataListController;
import com.google.android.youtube.core.ui.VideoListView;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.android.youtube.plus1.PlusOneClient;
import com.google.android.youtube.plus1.PlusOneUtils;
import com.google.fndroid.youtube.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shows a video list, opens the clicked video and marks loaded items as music videos and with
 * their plus-one state. Plus-one runs only when both a plus1 client and an authorizer are passed
 * in.
 */
public class VideoListController extends GDataListController implements
    AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

  private final PanelHost navigation;
  private final boolean allowUnplayable;
  private final boolean authenticated;
  private final Storage musicVideoClient;
  private final UiThreadCallbackDispatcher musicVideoCallback;
  private final Analytics analytics;
  private final Analytics.VideoCategory logCategory;
  private final Tracker.Referrer referrer;

  final Handler handler;

  final PlusOneClient plus1Manager;
  private final UserAuthorizer authorizer;
  final PlusOneCallback plus1Listener;
  /**
   * Maps each requested plus-one URI to its video id so PlusOneListener can route results. It is
   * cleared on reset and when plus-one is given up.
   */
  final Map videoIdsByUri;
  private boolean plus1Enabled;
  PlusOneSession plus1Session;
  /**
   * Non-null only while the plus-one session is being set up. URIs are collected here and sent by
   * connectPlus1. Null means the session is ready or plus-one is off.
   */
  Set pendingUris;
  /**
   * Stops initPlus1 from starting a second authentication while one is still in progress.
   */
  boolean initializing;
  int retryCount;

  /**
   * Three attempts in total: the first lookup plus two retries RETRY_TIME apart, so plus-one is
   * given up about 4000 ms after the first failed lookup.
   */
  private static final int RETRY_ATTEMPTS = 3;
  private static final long RETRY_TIME = 2000L;

  /**
   * A constructor that takes a user authorizer and a plus1 client and does not allow unplayable
   * videos.
   *
   * @param activity activity
   * @param authorizer UserAuthorizer instance
   * @param plus1Manager plus1 client manager
   * @param navigation navigation
   * @param videoListView The {@link VideoListView} widget.
   * @param adapter content adapter
   * @param feedFetcher feed fetcher
   * @param cacheManager the cache manager
   * @param musicVideoClient GData service that provides information about which videos are music
   *        videos
   * @param analytics the analytics system to track events
   * @param logCategory the category for the logger
   * @param referrer the {@link Tracker.Referrer} to track with if there is no model available with
   *        the video display data
   */
  public VideoListController(Activity activity, UserAuthorizer authorizer,
      PlusOneClient plus1Manager, PanelHost navigation, VideoListView videoListView,
      MenuControllerImpl adapter, FeedFetcher feedFetcher, CacheManager cacheManager,
      Storage musicVideoClient, Analytics analytics, Analytics.VideoCategory logCategory,
      Tracker.Referrer referrer) {
    this(activity, authorizer, plus1Manager, navigation, videoListView, adapter, feedFetcher,
        cacheManager, musicVideoClient, false, false, analytics, logCategory, referrer);
  }

  /**
   * A constructor that takes no user authorizer, no plus1 client and does not allow unplayable
   * videos.
   *
   * @param activity activity
   * @param navigation navigation
   * @param videoListView The {@link VideoListView} widget.
   * @param adapter content adapter
   * @param feedFetcher feed fetcher
   * @param cacheManager the cache manager
   * @param musicVideoClient GData service that provides information about which videos are music
   *        videos
   * @param analytics the analytics system to track events
   * @param logCategory the category for the logger
   * @param referrer the {@link Tracker.Referrer} to track with if there is no model available with
   *        the video display data
   *
   */
  public VideoListController(Activity activity, PanelHost navigation, VideoListView videoListView,
      MenuControllerImpl adapter, FeedFetcher feedFetcher, CacheManager cacheManager,
      Storage musicVideoClient, Analytics analytics, Analytics.VideoCategory logCategory,
      Tracker.Referrer referrer) {
    this(activity, null, null, navigation, videoListView, adapter, feedFetcher, cacheManager,
        musicVideoClient, false, false, analytics, logCategory, referrer);
  }

  /**
   * A constructor that takes no user authorizer and no plus1 client.
   *
   * @param activity activity
   * @param navigation navigation
   * @param videoListView The {@link VideoListView} widget.
   * @param adapter content adapter
   * @param feedFetcher feed fetcher
   * @param cacheManager the cache manager
   * @param musicVideoClient GData service that provides information about which videos are music
   *        videos
   * @param allowUnplayable if true, then allow unplayable videos to be clicked
   * @param analytics the analytics system to track events
   * @param logCategory the category for the logger
   * @param referrer the {@link Tracker.Referrer} to track with if there is no model available with
   *        the video display data
   *
   */
  public VideoListController(Activity activity, PanelHost navigation, VideoListView videoListView,
      MenuControllerImpl adapter, FeedFetcher feedFetcher, CacheManager cacheManager,
      Storage musicVideoClient, boolean allowUnplayable, Analytics analytics,
      Analytics.VideoCategory logCategory, Tracker.Referrer referrer) {
    this(activity, null, null, navigation, videoListView, adapter, feedFetcher, cacheManager,
        musicVideoClient, allowUnplayable, false, analytics, logCategory, referrer);
  }

  /**
   * A constructor that takes no user authorizer and no plus1 client.
   *
   * @param activity activity
   * @param navigation navigation
   * @param videoListView The {@link VideoListView} widget.
   * @param adapter content adapter
   * @param feedFetcher feed fetcher
   * @param cacheManager the cache manager
   * @param musicVideoClient GData service that provides information about which videos are music
   *        videos
   * @param allowUnplayable if true, then allow unplayable videos to be clicked
   * @param authenticated if true, the clicked video opens signed in
   * @param analytics the analytics system to track events
   * @param logCategory the category for the logger
   * @param referrer the {@link Tracker.Referrer} to track with if there is no model available with
   *        the video display data
   *
   */
  public VideoListController(Activity activity, PanelHost navigation,
      VideoListView videoListView, MenuControllerImpl adapter, FeedFetcher feedFetcher,
      CacheManager cacheManager, Storage musicVideoClient, boolean allowUnplayable,
      boolean authenticated, Analytics analytics, Analytics.VideoCategory logCategory,
      Tracker.Referrer referrer) {
    this(activity, null, null, navigation, videoListView, adapter, feedFetcher, cacheManager,
        musicVideoClient, allowUnplayable, authenticated, analytics, logCategory, referrer);
  }

  /**
   * Full constructor.
   *
   * @param activity activity
   * @param authorizer UserAuthorizer instance
   * @param plus1Manager plus1 client manager
   * @param navigation navigation
   * @param videoListView The {@link VideoListView} widget.
   * @param adapter content adapter
   * @param feedFetcher feed fetcher
   * @param cacheManager the cache manager
   * @param musicVideoClient GData service that provides information about which videos are music
   *        videos
   * @param allowUnplayable if true, then allow unplayable videos to be clicked
   * @param authenticated if true, the clicked video opens signed in
   * @param analytics the analytics system to track events
   * @param logCategory the {@link Analytics.VideoCategory} to track with
   * @param referrer the {@link Tracker.Referrer} to track with if there is no model available with
   *        the video display data
   */
  private VideoListController(Activity activity, UserAuthorizer authorizer,
      PlusOneClient plus1Manager, PanelHost navigation, VideoListView videoListView,
      MenuControllerImpl adapter, FeedFetcher feedFetcher, CacheManager cacheManager,
      Storage musicVideoClient, boolean allowUnplayable, boolean authenticated, Analytics analytics,
      Analytics.VideoCategory logCategory, Tracker.Referrer referrer) {
    super(activity, videoListView, adapter, feedFetcher, cacheManager);

    this.navigation =
        Preconditions.checkNotNull(navigation, "navigation may not be null");
    // Bound to the main looper, so delayed PlusRetryTask runs happen on the main thread.
    handler = new Handler(activity.getMainLooper());
    this.allowUnplayable = allowUnplayable;
    this.authenticated = authenticated;
    this.musicVideoClient = Preconditions.checkNotNull(musicVideoClient);
    musicVideoCallback = new UiThreadCallbackDispatcher(activity, new MusicVideoCallback(this));

    this.analytics = Preconditions.checkNotNull(analytics, "analytics may not be null");
    this.logCategory = Preconditions.checkNotNull(logCategory, "logCategory may not be null");
    videoListView.setOnItemClickListener(this);
    videoListView.setOnItemLongClickListener(this);

    this.plus1Manager = plus1Manager;
    this.authorizer = authorizer;
    plus1Listener = new PlusOneListener(this);
    videoIdsByUri = new HashMap();
    // Runs after plus1Manager, authorizer, the listener and the map are assigned, because it reads
    // them and may start authentication at once.
    initPlus1();

    this.referrer = Preconditions.checkNotNull(referrer, "referrer may not be null");
  }

  protected Uri getVideoThumbnailUri(Video video) {
    return video.thumbnailUri;
  }

  @Override
  public final boolean isItemEnabled(Object object) {
    Video video = (Video) object;
    // Unplayable videos stay disabled unless the controller was built with allowUnplayable.
    return this.allowUnplayable || video.state == Video.State.PLAYABLE;
  }

  @Override
  protected Uri getThumbnailUri(Object object) {
    return getVideoThumbnailUri((Video) object);
  }

  @Override
  public final void onError(GDataRequest request, Exception e) {
    // An authorized request whose account has no YouTube username and gets a signup-required error
    // shows an empty page instead of an error.
    if (request.userAuth != null && TextUtils.isEmpty(request.userAuth.username)
        && e instanceof GDataResponseException
        && ((GDataResponseException) e).containsYouTubeSignupRequiredError()) {
      onSuccess(request, new Page.Builder().build());
    } else {
      super.onError(request, e);
    }
  }

  @Override
  protected void onItemsLoaded(GDataRequest request, List list) {
    super.onItemsLoaded(request, list);
    List<Video> videos = list;
    List<String> videoIdList = new ArrayList<String>();
    // Only videos that could be music videos are checked. No request is sent when none qualify.
    for (Video video : videos) {
      if (video.couldBeMusicVideo()) {
        videoIdList.add(video.id);
      }
    }
    if (!videoIdList.isEmpty()) {
      musicVideoClient.requestMusicVideos(videoIdList, musicVideoCallback);
    }

    // Queue plus1 requests
    if (plus1Enabled) {
      Set<Uri> newUris = new HashSet<Uri>();
      for (Video video : videos) {
        Uri videoUri = PlusOneUtils.getVideoUri(video);
        newUris.add(videoUri);
        // A URI seen again simply overwrites its entry with the same video's id.
        videoIdsByUri.put(videoUri, video.id);
      }

      if (pendingUris != null) {
        pendingUris.addAll(newUris);
      } else if (!newUris.isEmpty()) {
        plus1Session.requestPlusOnes(newUris, plus1Listener);
      }
    }
  }

  /**
   * Tracks the click and opens the clicked video.
   */
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // A null parent falls back to the controller's own adapter. A null item is neither tracked nor
    // opened.
    Video item = (Video) (parent != null ? parent.getAdapter() : adapter).getItem(position);
    if (item != null) {
      analytics.trackVideoClick(logCategory, position);
      onVideoClicked(view, item, position);
    }
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    Video item = (Video) (parent != null ? parent.getAdapter() : adapter).getItem(position);
    if (item != null) {
    }
    // Every long click is reported as handled.
    return true;
  }

  /**
   * The referrer comes from the snippet string id the adapter holds for the video. Unknown ids map
   * to HOME_DEFAULT. A video with no snippet uses the referrer passed to the constructor.
   */
  protected void onVideoClicked(View view, Video video, int position) {
    Tracker.Referrer referrer = null;
    Map<String, Integer> videoSnippetMap =
        ((MenuControllerImpl) adapter).getSnippets();
    if (videoSnippetMap != null) {
      Integer snippet = videoSnippetMap.get(video.id);
      if (snippet != null) {
        switch (snippet) {
          case R.string.from_recommended:
            referrer = Tracker.Referrer.HOME_RECOMMENDED;
            break;
          case R.string.from_subscriptions:
            referrer = Tracker.Referrer.SUBSCRIPTIONS;
            break;
          case R.string.from_featured:
            referrer = Tracker.Referrer.HOME_FEATURED;
            break;
          case R.string.from_most_popular:
            referrer = Tracker.Referrer.HOME_MOST_POPULAR;
            break;
          case R.string.from_most_discussed:
            referrer = Tracker.Referrer.HOME_MOST_DISCUSSED;
            break;
          default:
            referrer = Tracker.Referrer.HOME_DEFAULT;
            break;
        }
      }
    }
    if (referrer == null) {
      referrer = this.referrer;
    }

    this.navigation.showVideo(video.id, authenticated, referrer);
  }

  private void initPlus1() {
    if (!initializing) {
      initializing = true;
      // Without both collaborators plus-one is off, nothing is queued and the initializing flag is
      // released at once.
      if (plus1Manager != null && authorizer != null) {
        plus1Enabled = true;
        // Created before authentication starts, so pages that load during sign-in are queued
        // instead of lost.
        pendingUris = new HashSet<Uri>();
        retryCount = 0;
        authorizer.authenticate(new UserAuthListener(this));
      } else {
        plus1Enabled = false;
        pendingUris = null;
        initializing = false;
      }
    }
  }

  /**
   * Opens the plus1 session of the given account and sends the queued requests, retrying later
   * while the account is not known to the plus1 client yet.
   */
  void connectPlus1(String accountName) {
    // The client may not know the account right after authentication, so a miss is retried rather
    // than treated as failure.
    if (plus1Manager.hasAccount(accountName)) {
      L.debug();
      plus1Session = plus1Manager.getSession(accountName);
      if (pendingUris != null && !pendingUris.isEmpty()) {
        plus1Session.requestPlusOnes(pendingUris, plus1Listener);
      }
      // Clearing the queue marks the session as ready, so later loads request plus-ones directly.
      pendingUris = null;
      initializing = false;
    } else if (++retryCount < RETRY_ATTEMPTS) {
      L.debug();
      handler.postDelayed(new PlusRetryTask(this, accountName), RETRY_TIME);
    } else {
      L.debug();
      // After the last attempt plus-one stays off until the next reset.
      resetPlus1();
    }
  }

  /**
   * Turns plus-one off and drops queued URIs and mappings. Results that arrive later find no video
   * id and are ignored.
   */
  void resetPlus1() {
    L.debug();
    plus1Enabled = false;
    pendingUris = null;
    videoIdsByUri.clear();
    initializing = false;
  }

  @Override
  public void reset() {
    if (plus1Enabled) {
      // Drops any PlusRetryTask still queued, so a retry for the old session cannot run after the
      // reset.
      handler.removeCallbacksAndMessages(null);
      if (plus1Session != null) {
        plus1Session.removeListener(plus1Listener);
        plus1Session = null;
      }
      videoIdsByUri.clear();
    }
    // Cleared first so initPlus1 always starts a fresh authentication, even if the previous one
    // never finished.
    initializing = false;
    initPlus1();
    super.reset();
  }

}
