/*
 * Runs the phone watch screen, which plays a video, playlist, artist or intercepted link through a
 * PlaybackDirector and fills the info panel, related videos, comments and artist panel below the
 * player. The static builders write the extras that loadContent later reads. onStart either
 * authenticates first, with onAuth then loading, or loads straight away. The director receives
 * this activity and calls back into onPlaybackStart, setVideo, setBranding and onPlaybackError,
 * which reset and rebind the panels. The lifecycle methods work in pairs: onStart and onStop take
 * and give back audio focus and listeners, onResume and onPause resume and pause the player, and
 * onConfigurationChanged switches between a fullscreen landscape player and a portrait layout with
 * panels.
 */
package com.google.android.youtube.app.froyo.phone;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.app.RemoteClient;
import com.google.android.youtube.app.YouTubeApplication;
import com.google.android.youtube.app.YouTubePlatformUtil;
import com.google.android.youtube.app.adapters.MenuControllerImpl;
import com.google.android.youtube.app.froyo.player.FroyoControllerOverlay;
import com.google.android.youtube.app.ui.ActionBarHelper;
import com.google.android.youtube.app.ui.ArtistPanel;
import com.google.android.youtube.app.ui.ChannelPlus1Panel;
import com.google.android.youtube.app.ui.CommentHelper;
import com.google.android.youtube.app.ui.PromoHelper;
import com.google.android.youtube.app.ui.RelatedVideosController;
import com.google.android.youtube.app.ui.RemoteControlOverlay;
import com.google.android.youtube.app.ui.VideoActions;
import com.google.android.youtube.app.ui.VideoInfoView;
import com.google.android.youtube.app.ui.VideoToolbarController;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.AuthCallback;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.async.sequence.FeedRequest;
import com.google.android.youtube.core.async.sequence.VideoSequences;
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.cache.SubtitlesClient;
import com.google.android.youtube.core.cache.Storage;
import com.google.android.youtube.core.cache.StatsClient;
import com.google.android.youtube.core.cache.AdsClient;
import com.google.android.youtube.core.model.Branding;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.player.PlaybackDirector;
import com.google.android.youtube.core.player.PlayerListener;
import com.google.android.youtube.core.player.PlayerView;
import com.google.android.youtube.core.player.SurfaceController;
import com.google.android.youtube.core.player.Tracker;
import com.google.android.youtube.core.player.VevoOverlay;
import com.google.android.youtube.core.ui.AbstractWorkspace;
import com.google.android.youtube.core.ui.ItemClickListener;
import com.google.android.youtube.core.ui.OrientationHelper;
import com.google.android.youtube.core.ui.PagedListView;
import com.google.android.youtube.core.ui.RetryListener;
import com.google.android.youtube.core.ui.TabRow;
import com.google.android.youtube.core.ui.VideoListView;
import com.google.android.youtube.core.ui.Workspace;
import com.google.android.youtube.core.utils.DeviceUtils;
import com.google.android.youtube.core.utils.InterceptedUri;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.android.youtube.plus1.PlusOneClient;
import com.google.fndroid.youtube.R;

/**
 * Activity for watching videos on a phone, with the video info, related
 * videos and comments shown below the player.
 */
public class WatchActivity extends YouTubeActivity implements AuthCallback,
    PlayerListener, ItemClickListener, RetryListener {

  /**
   * Extra keys written by the static builders and read back in onStart, loadContent and setVideo.
   * EXTRA_STOPPED is only used in the saved-state bundle, never in an intent.
   */
  private static final String EXTRA_PLAYLIST_URI = "playlist_uri";
  private static final String EXTRA_PLAYLIST_START_POSITION = "playlist_start_position";
  private static final String EXTRA_AUTHENTICATE = "authenticate";
  private static final String EXTRA_REFERRER = "referrer";
  private static final String EXTRA_STOPPED = "stopped";
  private static final String EXTRA_ARTIST_ID = "artist_id";
  private static final String EXTRA_VIDEO_ID = "video_id";
  private static final String EXTRA_UNFAVORITE_URI = "unfavorite_uri";

  /**
   * Intent to play one video. Both the id and the referrer must be non-null. The referrer travels
   * as its string form, and loadContent turns it back into a value with Tracker.Referrer.parse.
   */
  public static Intent videoIntent(Context context, String videoId, Tracker.Referrer referrer) {
    return new Intent(context, WatchActivity.class)
        .putExtra(EXTRA_VIDEO_ID, Preconditions.checkNotNull(videoId))
        .putExtra(EXTRA_REFERRER, Preconditions.checkNotNull(referrer).toString());
  }

  /**
   * Same as videoIntent, plus the authenticate flag. When the flag is true, onStart asks the user
   * authorizer for a sign-in, and loading waits for onAuth.
   */
  public static Intent videoIntentWithAuth(Context context, String videoId, boolean authenticate,
      Tracker.Referrer referrer) {
    return videoIntent(context, videoId, referrer).putExtra(EXTRA_AUTHENTICATE, authenticate);
  }

  /**
   * Video intent that also carries the uri used to remove the video from favorites. setVideo hands
   * that uri to the toolbar controller. No authenticate flag is set, so this intent loads with a
   * null user auth.
   */
  public static Intent unfavoriteVideoIntent(Context context, String videoId, Uri unfavoriteUri,
      Tracker.Referrer referrer) {
    return new Intent(context, WatchActivity.class)
        .putExtra(EXTRA_VIDEO_ID, Preconditions.checkNotNull(videoId))
        .putExtra(EXTRA_UNFAVORITE_URI, Preconditions.checkNotNull(unfavoriteUri))
        .putExtra(EXTRA_REFERRER, Preconditions.checkNotNull(referrer).toString());
  }

  /**
   * Artist intent. loadContent gives the id to the artist panel instead of loading a sequence into
   * the player.
   */
  public static Intent artistIntent(Context context, String artistId, Tracker.Referrer referrer) {
    return new Intent(context, WatchActivity.class)
        .putExtra(EXTRA_ARTIST_ID, Preconditions.checkNotNull(artistId))
        .putExtra(EXTRA_REFERRER, Preconditions.checkNotNull(referrer).toString());
  }

  /**
   * Playlist intent. startPosition becomes the feed request's start position. With authenticate
   * set, onAuth's non-null auth makes loadContent pick the authenticated playlist fetcher and
   * request.
   */
  public static Intent playlistIntent(Context context, Uri playlistUri,
      int startPosition, boolean authenticate, Tracker.Referrer referrer) {
    return new Intent(context, WatchActivity.class)
        .putExtra(EXTRA_PLAYLIST_URI, Preconditions.checkNotNull(playlistUri))
        .putExtra(EXTRA_PLAYLIST_START_POSITION, startPosition)
        .putExtra(EXTRA_AUTHENTICATE, authenticate)
        .putExtra(EXTRA_REFERRER, Preconditions.checkNotNull(referrer).toString());
  }

  private Workspace workspace;
  private TabRow tabs;
  private View headerView;
  private CommentHelper comments;
  private PlayerView playerView;
  /* private */SurfaceController playerController;
  private AudioManager audioManager;
  /**
   * True while the configuration is landscape. It is set in onConfigurationChanged and read by
   * onSearchRequested and onPrepareOptionsMenu to block search.
   */
  private boolean fullscreen;
  private UserAuthorizer userAuthorizer;
  /* private */PlaybackDirector player;
  private ArtistPanel artistPanel;
  private VideoInfoView videoInfoView;
  private RemoteControlOverlay remoteControlOverlay;
  private RemoteClient remoteClient;
  private PhoneStateHelper phoneStateListener;
  private NetworkStateHelper networkStateListener;
  private AudioBecomingNoisyReceiver noisyReceiver;
  private WatchCleanupRunnable cleanup;
  /* private */FroyoControllerOverlay controllerOverlay;

  private GDataService gdataService;
  private RelatedVideosController relatedVideos;
  private PromoHelper promoHelper;
  private OrientationHelper orientationHelper;
  private SharedPreferences preferences;
  private VideoToolbarController toolbarController;

  /**
   * The base onCreate calls this before this class's onCreate body goes on. userAuthorizer is
   * therefore set before the director, panels and actions built there receive it.
   */
  @Override
  protected final void onApplicationReady(YouTubeApplication application) {
    super.onApplicationReady(application);
    userAuthorizer = application.getUserAuthorizer();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The base class creates the ActionBarHelper on the first setContentView call.
    // getActionBarHelper returns null until this line has run.
    setContentView(R.layout.watch_activity);

    YouTubeApplication application = (YouTubeApplication) getApplication();
    preferences = application.getPreferences();

    headerView = findViewById(R.id.header);
    playerView = (PlayerView) findViewById(R.id.player);
    // The surface controller wraps the player view. The director, the remote control overlay and
    // onPause all use this one instance.
    playerController = new SurfaceController(playerView);
    playerController.setSurfaceType(application.getConfig().getSurfaceType());
    tabs = (TabRow) findViewById(R.id.tabrow);
    workspace = (Workspace) findViewById(R.id.workspace);

    Workspace.setUp(this, R.id.workspace, R.id.tabrow, 0);
    // Tab selections come back to onItemSelected, which only reports taps to the promo helper.
    workspace.setListener(this);

    gdataService = application.getGDataService();
    CacheManager cacheManager = application.getCacheManager();
    AdsClient adsClient = application.getAdsClient();
    StatsClient statsClient = application.getStatsClient();
    SubtitlesClient subtitlesClient = application.getSubtitlesClient();
    Storage storage = application.getStorage();
    PlusOneClient plusOneClient = application.getPlusOneClient();

    PanelHost panelHost = getPanelHost();

    Analytics analytics = application.getAnalytics();

    controllerOverlay =
        new FroyoControllerOverlay(this, analytics);
    // The director receives this activity, whose listener callbacks (onPlaybackStart, setVideo,
    // setBranding, onPlaybackError) rebind the panels. It also receives the controller overlay
    // built just above.
    player =
        PlaybackDirector.create(playerController, this, preferences, gdataService,
            adsClient, statsClient, subtitlesClient, userAuthorizer, application.getAnalytics(),
            application.getDeviceInfo(),
            this, controllerOverlay, new VevoOverlay(this),
            application.getConfig().getTrackState(), application.getConfig().getLiveParamName());
    remoteClient = application.getRemoteClient();
    remoteControlOverlay =
        new RemoteControlOverlay(playerController, this, remoteClient, gdataService,
            application.getCacheManager());

    View watchDetailsView = findViewById(R.id.watch_video_info);
    videoInfoView = new ChannelPlus1Panel(this, watchDetailsView, analytics, panelHost,
        gdataService, cacheManager, this, userAuthorizer, plusOneClient);

    YouTubePlatformUtil platformUtil = application.getPlatformUtil();

    // One VideoActions instance serves both as the info panel's action listener and as the toolbar
    // controller's action source, so both routes share the same handler.
    VideoActions videoActions =
        new VideoActions(this, gdataService, userAuthorizer, application.getSettingsStore(),
            application.getConfig(), remoteClient, application.getScreensClient(), analytics,
            videoInfoView, platformUtil);
    videoInfoView.setActionListener(videoActions);

    ActionBarHelper actionBarHelper = getActionBarHelper();
    toolbarController = new VideoToolbarController(this, actionBarHelper, videoActions,
        application.getConfig(), findViewById(R.id.header));

    VideoListView relatedView = (VideoListView) findViewById(R.id.related);
    MenuControllerImpl.create(this);
    FeedFetcher relatedFetcher = gdataService.getRelatedFetcher();
    relatedVideos = new RelatedVideosController(this, relatedView, panelHost, relatedFetcher,
        cacheManager, storage, userAuthorizer, analytics);

    PagedListView pagedListView = (PagedListView) findViewById(R.id.comments);
    comments = new CommentHelper(this, pagedListView, gdataService, application.getSettingsStore(),
        application.getConfig(), analytics, true);

    artistPanel = new ArtistPanel(this, player, panelHost, storage, gdataService, analytics);

    promoHelper = new PromoHelper(this);
    phoneStateListener = new PhoneStateHelper(this);
    networkStateListener = new NetworkStateHelper(this);
    noisyReceiver = new AudioBecomingNoisyReceiver(this);
    // Built once and posted again on every stop, so the same runnable instance is reused.
    cleanup = new WatchCleanupRunnable(new WatchCleanup(this));
    orientationHelper = new OrientationHelper(this);
    // Taken from the application context. onStart requests music-stream focus from it, and onStop
    // abandons that focus.
    audioManager = (AudioManager) getApplicationContext().getSystemService(
        Context.AUDIO_SERVICE);
    // Applies the layout for the starting orientation. The system only calls this method on later
    // changes. It must stay last because it uses headerView, tabs, workspace, playerView, player
    // and toolbarController.
    onConfigurationChanged(getResources().getConfiguration());
  }

  @Override
  public void onStart() {
    // Runs on every start, not only the first. Content is therefore loaded again each time the
    // activity returns after onStop. On the authenticate path, loading waits for onAuth, and both
    // onCancel and onError finish the activity.
    Intent intent = getIntent();
    if (intent.getBooleanExtra(EXTRA_AUTHENTICATE, false)) {
      userAuthorizer.authenticate(this, this);
    } else {
      loadContent(null);
    }

    // Read by a raw key rather than one of the constants. Each start with this extra set logs one
    // uploader-notification click.
    if (intent.getBooleanExtra("uploader_notification", false)) {
      getAnalytics().trackVideoClick(Analytics.VideoCategory.UploaderNotification, 0);
    }

    // Requested with a null listener, so no focus-change callbacks arrive here. onStop abandons
    // focus with the same null.
    audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
        AudioManager.AUDIOFOCUS_GAIN);
    phoneStateListener.register();
    networkStateListener.register();
    noisyReceiver.register();
    super.onStart();
  }

  @Override
  public final void onAuth(UserAuth userAuth) {
    loadContent(userAuth);
  }

  @Override
  public final void onCancel() {
    finish();
  }

  @Override
  public final void onError(Exception e) {
    L.error("authentication error", e);
    finish();
  }

  /**
   * Picks the first source present in a fixed order: video id, playlist uri, artist id, then the
   * intent's data uri. If none is present, it logs and finishes. userAuth is null unless onStart
   * authenticated. For example, an intent carrying both video_id and playlist_uri plays only the
   * video.
   */
  private void loadContent(UserAuth userAuth) {
    Intent intent = getIntent();
    Uri data = intent.getData();
    String videoId = intent.getStringExtra(EXTRA_VIDEO_ID);
    int playlistStartPosition = intent.getIntExtra(EXTRA_PLAYLIST_START_POSITION, 0);
    Uri playlistUri = intent.getParcelableExtra(EXTRA_PLAYLIST_URI);
    String artistId = intent.getStringExtra(EXTRA_ARTIST_ID);
    String referrer = intent.getStringExtra(EXTRA_REFERRER);
    // The referrer is optional. An absent or empty value leaves the director's referrer unchanged.
    if (!TextUtils.isEmpty(referrer)) {
      player.setReferrer(Tracker.Referrer.parse(referrer));
    }
    if (videoId != null) {
      player.load(VideoSequences.fromVideoId(gdataService, videoId, userAuth), userAuth);
      remoteControlOverlay.setVideoId(videoId);
    } else if (playlistUri != null) {
      FeedFetcher f;
      GDataRequest gdr;
      // Without auth, the public playlist fetcher and request are used. With auth, the
      // authenticated variants carry the user's credentials.
      if (userAuth == null) {
        f = gdataService.getPlaylistFetcher();
        gdr = GDataRequests.getPlaylistRequest(playlistUri);
      } else {
        f = gdataService.getAuthenticatedPlaylistFetcher();
        gdr = GDataRequests.forAuthenticatedPlaylist(playlistUri, userAuth);
      }
      FeedRequest request = new FeedRequest(f, gdr);
      // The position defaults to 0, the start of the playlist, when the extra is missing.
      request.setStartPosition(playlistStartPosition);
      player.load(request, userAuth);
      promoHelper.onPlaylistStarted();
    } else if (artistId != null) {
      // This branch neither calls player.load nor sets the remote overlay's video id.
      artistPanel.loadArtist(artistId);
    } else if (data != null) {
      // Handles a view intent carrying a link. The parsed uri supplies the video id, playback
      // options and start time. A uri that doesn't parse finishes the activity.
      InterceptedUri parsedUrl = DeviceUtils.parseUri(data);
      if (parsedUrl != null) {
        player.load(VideoSequences.fromVideoId(gdataService, parsedUrl.videoId, userAuth),
            parsedUrl.options, parsedUrl.startTime, userAuth);
        remoteControlOverlay.setVideoId(parsedUrl.videoId);
      } else {
        L.error("invalid intercepted URI");
        finish();
      }
    } else {
      L.error("invalid intent format");
      finish();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // onPause detached the surface.
    player.onResume();
    // The toolbar is dismissed and the remote overlay refreshed before the overlay starts
    // listening. onPause removes the listener again.
    toolbarController.dismissToolbar();
    remoteControlOverlay.refresh();
    remoteClient.addListener(remoteControlOverlay);
  }

  @Override
  public final void onPlaybackStart() {
    // Called when a new item starts. It clears everything tied to the previous video and returns
    // to the first tab and screen, so setVideo fills the panels from a blank state.
    toolbarController.unbindVideo();
    videoInfoView.showLoading();
    relatedVideos.setVideo(null);
    comments.clearComment();
    artistPanel.reset();
    tabs.setSelectedTab(0, false);
    workspace.setCurrentScreen(0);
  }

  @Override
  public final void setVideo(Video video) {
    // The unfavorite uri is read from the launching intent on each call. Every video bound in this
    // activity, later playlist items included, therefore gets the same uri, or null when it is
    // absent.
    Intent intent = getIntent();
    Uri unfavoriteUri = intent.getParcelableExtra(EXTRA_UNFAVORITE_URI);
    toolbarController.bindVideo(video, unfavoriteUri);
    videoInfoView.bindVideo(video);
    relatedVideos.setVideo(video);
    comments.setVideo(video);
    artistPanel.loadForVideo(video);
    promoHelper.onVideoLoaded();
    // The 3D promo is only offered for videos flagged is3d, and only after onVideoLoaded has run.
    if (video.is3d) {
      promoHelper.show3dPromo();
    }
  }

  @Override
  public final void onPlaybackError(Exception e) {
    // Only the info panel shows the error. Related videos, comments and the artist panel keep the
    // state onPlaybackStart left them in.
    videoInfoView.showError(ExceptionUtil.getErrorMessage(this, e));
  }

  @Override
  public final void reload() {
    // Also reached from onRetry, so a retry from the info panel reloads through the director.
    player.reload();
  }

  /** The info panel's status view asks to try the failed video again. */
  @Override
  public final void onRetry() {
    reload();
  }

  @Override
  protected void onPause() {
    // Playback is paused before the surface is detached. onResume calls player.onResume to
    // continue.
    player.pause();
    playerController.detach();
    remoteClient.removeListener(remoteControlOverlay);
    super.onPause();
  }

  @Override
  protected void onStop() {
    // Undoes each registration and request made in onStart, in the same order.
    audioManager.abandonAudioFocus(null);
    phoneStateListener.unregister();
    networkStateListener.unregister();
    noisyReceiver.unregister();
    toolbarController.dismissToolbar();
    // onStart loads the content again, so the stopped screen's playback ends.
    playerView.post(cleanup);
    super.onStop();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Marks the saved state so that a recreated activity restores in a paused state.
    // onRestoreInstanceState reads this flag.
    outState.putBoolean(EXTRA_STOPPED, true);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // onRestoreInstanceState runs after onStart, so this pause applies to the content that onStart
    // has just loaded.
    if (savedInstanceState.getBoolean(EXTRA_STOPPED)) {
      player.pause();
    }
  }

  @Override
  protected void onDestroy() {
    // Releases the director and disables the orientation helper that setControlsVisible may have
    // enabled.
    player.release();
    orientationHelper.disable();
    super.onDestroy();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Landscape means fullscreen. The panels are hidden, the window goes fullscreen, the player
    // fills its parent and any open search is stopped. Otherwise the player takes the display
    // width and a height for a 16:9 frame.
    fullscreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;

    int newVisibility = fullscreen ? View.GONE : View.VISIBLE;
    headerView.setVisibility(newVisibility);
    tabs.setVisibility(newVisibility);
    workspace.setVisibility(newVisibility);

    ViewGroup.LayoutParams playerParams = playerView.getLayoutParams();
    if (fullscreen) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
      playerParams.width = ViewGroup.LayoutParams.FILL_PARENT;
      playerParams.height = ViewGroup.LayoutParams.FILL_PARENT;
      toolbarController.dismissToolbar();
      SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
      searchManager.stopSearch();
    } else {
      // A value of 0 with the FLAG_FULLSCREEN mask clears only that flag and leaves the other
      // window flags as they are.
      getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      playerParams.width = getWindowManager().getDefaultDisplay().getWidth();
      // 1.777 approximates 16/9. For example, a 480-pixel-wide display gives 480 / 1.777 = 270.1,
      // which the cast truncates to 270.
      playerParams.height = (int) (playerParams.width / 1.777f);
    }

    // The director is told about the change after the layout params are updated.
    player.onConfigurationChanged(newConfig);
    closeOptionsMenu();
  }

  @Override
  public final void setControlsVisible(boolean visible) {
    // The player's fullscreen toggle: true locks landscape and false portrait. The orientation
    // helper is then enabled and stays on until onDestroy disables it.
    setRequestedOrientation(visible ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    orientationHelper.enable();
  }

  @Override
  public final void setBranding(Branding branding) {
    // Both the info panel and the related videos receive the same branding.
    videoInfoView.bindBranding(branding);
    relatedVideos.bindBranding(branding);
  }

  @Override
  public boolean onSearchRequested() {
    // if the activity is fullscreen don't accept the search request
    return fullscreen ? false : super.onSearchRequested();
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // findItem returns null when the menu has no search entry, and then nothing changes.
    MenuItem searchItem = menu.findItem(R.id.menu_search);
    if (searchItem != null) {
      searchItem.setEnabled(!fullscreen);
    }
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  protected final Dialog createDialog(int id) {
    // Ids 11, 16, 20, 30 and 31 go to the toolbar and 19 to the comment dialog, and every other id
    // is passed to the director. The base class only calls this when no args bundle was given, and
    // for id 7 it falls back to the sign-in chooser if this returns null.
    switch (id) {
      case 11:
      case 16:
      case 20:
      case 30:
      case 31:
        return toolbarController.createDialog(id);
      case 19:
        return comments.createCommentDialog();
      default:
        return player.createDialog(id);
    }
  }

  @Override
  public final void onItemSelected(int position,
      AbstractWorkspace.SelectionMethod selectionMethod) {
    // Only taps are reported, and other SelectionMethod values are ignored.
    if (selectionMethod == AbstractWorkspace.SelectionMethod.TAP) {
      promoHelper.onTabTapped();
    }
  }
}
