/*
 * Builds a channel screen for the username passed in the intent: a profile header, four tab lists
 * each loaded at once from the channel's feeds, and a subscribe button in the action bar. The
 * profile reply goes to ChannelProfileCallback; refreshViews then sets the title and calls
 * updateSubscriptionState, which fetches the user's subscriptions into onSuccess when the
 * subscription is unknown. onAuth either opens confirmation dialog 12, whose positive button calls
 * onClick to subscribe, or unsubscribes at once. The subscription URI is the shared state that
 * chooses between the two, and helpers change it through setSubscription.
 */
package com.google.android.youtube.app.froyo.phone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.app.YouTubeApplication;
import com.google.android.youtube.app.adapters.EventAdapter;
import com.google.android.youtube.app.adapters.MenuControllerImpl;
import com.google.android.youtube.app.adapters.PlaylistAdapter;
import com.google.android.youtube.app.ui.EventListAdapter;
import com.google.android.youtube.app.ui.VideoListController;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.Analytics.VideoCategory;
import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.async.AuthCallback;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.cache.Storage;
import com.google.android.youtube.core.model.Page;
import com.google.android.youtube.core.model.Subscription;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.model.UserProfile;
import com.google.android.youtube.core.player.Tracker.Referrer;
import com.google.android.youtube.core.ui.VideoListPresenter;
import com.google.android.youtube.core.ui.VideoListView;
import com.google.android.youtube.core.ui.Workspace;
import com.google.fndroid.youtube.R;

/**
 * Another user's channel: the profile, and tabs of the channel's uploads, favorites, activity and
 * playlists. The signed-in user subscribes to it (after confirming in dialog 12) or unsubscribes.
 */
public class ChannelActivity extends YouTubeActivity implements AuthCallback, Callback,
    DialogInterface.OnClickListener {

  /**
   * Intent extra keys; the tab id and subscription URI are present only when the four-argument
   * createIntent built the intent.
   */
  private static final String EXTRA_USERNAME = "username";
  private static final String EXTRA_SELECTED_TAB_ID = "selected_tab_id";
  private static final String EXTRA_SUBSCRIPTION_URI = "subscription_uri";

  /**
   * Package-private so the helper callbacks in this package can reach them; userAuth stays null
   * until an authentication stores it, and while it is null updateSubscriptionState does not fetch
   * subscriptions.
   */
  UserAuthorizer userAuthorizer;
  GDataService gdataService;
  UserAuth userAuth;
  String username;
  ProfileView profileView;
  UserProfile userProfile;
  Button subscribeButton;
  /** The edit URI of the signed-in user's subscription to this channel; null if none. */
  private Uri subscription;

  public static Intent createIntent(Context context, String username) {
    return new Intent(context, ChannelActivity.class).putExtra(EXTRA_USERNAME, username);
  }

  /** Opens the tab whose view id is given, for a channel that the user subscribes to. */
  public static Intent createIntent(Context context, String username, int tabViewId,
      Uri subscriptionEditUri) {
    // Passing the edit URI lets the screen open already showing unsubscribe, with no subscriptions
    // lookup in updateSubscriptionState.
    return createIntent(context, username).putExtra(EXTRA_SELECTED_TAB_ID, tabViewId)
        .putExtra(EXTRA_SUBSCRIPTION_URI, subscriptionEditUri);
  }

  /**
   * Static so that helpers holding the activity can set the private subscription field.
   */
  static void setSubscription(ChannelActivity activity, Uri subscription) {
    activity.subscription = subscription;
  }

  /** Shows the loaded profile's name and whether the user subscribes to the channel. */
  static void refreshViews(ChannelActivity activity) {
    // Requires userProfile to be loaded already; a null profile here throws.
    activity.getActionBarHelper().setTitle(activity.userProfile.displayUsername);
    activity.updateSubscriptionState();
  }

  @Override
  protected void onApplicationReady(YouTubeApplication application) {
    super.onApplicationReady(application);
    // onCreate uses both of these services, so it relies on this having run first.
    userAuthorizer = application.getUserAuthorizer();
    gdataService = application.getGDataService();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.channel_activity);
    YouTubeApplication application = (YouTubeApplication) getApplication();
    CacheManager cacheManager = application.getCacheManager();
    Storage storage = application.getStorage();
    Analytics analytics = getAnalytics();
    PanelHost panelHost = getPanelHost();
    Intent intent = getIntent();
    username = intent.getStringExtra(EXTRA_USERNAME);
    // Null when the intent came from the two-argument createIntent, meaning the subscription is
    // not yet known.
    subscription = intent.getParcelableExtra(EXTRA_SUBSCRIPTION_URI);

    // Tab 0 opens when no tab id was passed.
    Workspace.setUp(this, R.id.workspace, R.id.tabrow,
        intent.getIntExtra(EXTRA_SELECTED_TAB_ID, 0));
    profileView = new ProfileView(this, cacheManager);
    subscribeButton = getActionBarHelper().addButton(R.string.subscribe);
    // Starts disabled, so no subscribe or unsubscribe can start until a later step enables it.
    subscribeButton.setEnabled(false);
    subscribeButton.setOnClickListener(new SubscribeClickListener(this, this));

    // The uploads and favorites tabs are set up the same way and differ only in the feed name in
    // their request.
    new VideoListController(this, panelHost, (VideoListView) findViewById(R.id.uploads),
        MenuControllerImpl.create(this), gdataService.getDefaultFeed(), cacheManager, storage,
        analytics, VideoCategory.Channel, Referrer.HOME_DEFAULT)
        .load(new GDataRequest[] {GDataRequests.forChannelFeed(username, "uploads")});
    new VideoListController(this, panelHost, (VideoListView) findViewById(R.id.favorites),
        MenuControllerImpl.create(this), gdataService.getDefaultFeed(), cacheManager, storage,
        analytics, VideoCategory.Channel, Referrer.HOME_DEFAULT)
        .load(new GDataRequest[] {GDataRequests.forChannelFeed(username, "favorites")});
    // The activity tab lists events rather than videos, so it uses an event adapter over the whole
    // GData service.
    new EventListAdapter(this, panelHost, (VideoListView) findViewById(R.id.activity),
        new EventAdapter(this), gdataService, analytics, VideoCategory.Channel,
        Referrer.HOME_DEFAULT)
        .load(new GDataRequest[] {GDataRequests.forChannelFeed(username, "events")});
    PlaylistAdapter playlistAdapter = new PlaylistAdapter(this);
    VideoListView playlistsView = (VideoListView) findViewById(R.id.playlists);
    new VideoListPresenter(this, playlistsView, playlistAdapter, gdataService.getPlaylistsFeed())
        .load(new GDataRequest[] {GDataRequests.forChannelFeed(username, "playlists")});
    // The same playlist adapter goes to the click listener, so a tapped position maps to the
    // playlist in that row.
    playlistsView.setOnItemClickListener(new ChannelPlaylistClickListener(this, playlistAdapter));

    // The profile is asked for with the user's auth when someone is signed in.
    UiThreadCallbackDispatcher profileCallback =
        new UiThreadCallbackDispatcher(this, new ChannelProfileCallback(this));
    // Both paths hand on the same profileCallback, so the header and title are set up the same way
    // whether or not anyone is signed in.
    if (userAuthorizer.isSignedIn()) {
      userAuthorizer.authenticate(new ChannelAuthCallback(this, this, profileCallback));
    } else {
      gdataService.requestUserProfile(GDataRequests.userProfile(username), profileCallback);
    }
  }

  /**
   * The subscribe button's sign-in: a user without this channel's subscription confirms it in
   * dialog 12; one with it unsubscribes.
   */
  @Override
  public void onAuth(UserAuth userAuth) {
    // Stored for onClick, which needs the auth once the dialog is confirmed.
    this.userAuth = userAuth;
    if (subscription == null) {
      // Subscribing waits for the dialog's positive button, which calls onClick.
      showDialog(12);
    } else {
      // Unsubscribing asks for no confirmation; UnsubscribeCallback handles the reply.
      gdataService.unsubscribe(GDataRequests.deleteRequest(subscription, userAuth),
          new UiThreadCallbackDispatcher(this, new UnsubscribeCallback(this)));
    }
  }

  /**
   * A cancelled sign-in changes nothing, and the button keeps its state.
   */
  @Override
  public void onCancel() {
  }

  @Override
  public void onError(Exception exception) {
    ExceptionUtil.showError(this, exception);
  }

  /** Dialog 12 confirmed: subscribes. */
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The message from R.string.subscribed_to is formatted now from the loaded profile and handed
    // to SubscribeCallback for when the reply comes.
    gdataService.subscribe(GDataRequests.subscribeRequest(username, userAuth),
        new UiThreadCallbackDispatcher(this, new SubscribeCallback(this,
            String.format(getString(R.string.subscribed_to), userProfile.displayUsername))));
  }

  /**
   * Shows subscribe or unsubscribe; for a signed-in user whose subscription is not known, looks it
   * up among the user's subscriptions.
   */
  void updateSubscriptionState() {
    // The label follows the field: null shows subscribe, and a URI shows unsubscribe.
    subscribeButton.setText(subscription == null ? R.string.subscribe : R.string.unsubscribe);
    // Skipped when signed out, since there is no auth to fetch with, and when the URI is already
    // known.
    if (subscription == null && userAuth != null) {
      gdataService.getSubscriptionsFetcher().fetch(GDataRequests.forSubscriptions(userAuth),
          new UiThreadCallbackDispatcher(this, this));
    }
  }

  /** The user's subscriptions: the one to this channel, if any, can be undone. */
  @Override
  public void onSuccess(Object request, Object response) {
    // Only channel subscriptions whose title equals the username count, and only the entries of
    // this one page are searched. For example, a playlist and a channel both titled with the
    // username: only the channel sets the URI. With no match, the button keeps subscribe.
    for (Object entry : ((Page) response).entries) {
      Subscription s = (Subscription) entry;
      if (s.type == Subscription.Type.CHANNEL && username.equals(s.title)) {
        subscription = s.editUri;
        subscribeButton.setText(R.string.unsubscribe);
      }
    }
  }

  @Override
  public void onError(Object request, Exception exception) {
    ExceptionUtil.showError(this, exception);
  }

  @Override
  protected Dialog createDialog(int id) {
    switch (id) {
      case 12:
        // The message names the channel, so the profile must be loaded before this dialog is
        // built; the negative button only dismisses it.
        return new AlertDialog.Builder(this)
            .setMessage(String.format(getString(R.string.subscribe_confirmation),
                userProfile.displayUsername))
            .setPositiveButton(R.string.subscribe, this)
            .setNegativeButton(R.string.cancel, null).create();
      default:
        return null;
    }
  }
}
