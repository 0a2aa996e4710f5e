/*
 * Shows the signed-in user's channel as a tabbed workspace of uploads, playlists and
 * subscriptions, with action-bar buttons whose visibility follows the selected tab.
 * onApplicationReady stores the services and feed fetchers, and onCreate builds the views,
 * toolbars and presenters from them. Each onStart disables the account buttons and starts sign-in;
 * onAuth re-enables the buttons and loads all three feeds with the user's credentials, and onStop
 * clears the presenters again. A toolbar action stores its video in selectedVideo and opens a
 * numbered dialog built in createDialog. The static delete helpers then send a delete request for
 * selectedVideo or playlist through the GData service.
 */
package com.google.android.youtube.app.froyo.phone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.youtube.app.AccountStore;
import com.google.android.youtube.app.SettingsStore;
import com.google.android.youtube.app.YouTubeApplication;
import com.google.android.youtube.app.adapters.HeaderPlaylistAdapter;
import com.google.android.youtube.app.adapters.MenuController;
import com.google.android.youtube.app.adapters.PlaylistAdapter;
import com.google.android.youtube.app.adapters.SubscriptionAdapter;
import com.google.android.youtube.app.ui.ActionBarHelper;
import com.google.android.youtube.app.ui.CreatePlaylistDialogFactory;
import com.google.android.youtube.app.ui.ToolbarHelper;
import com.google.android.youtube.app.ui.ToolbarHelper.Position;
import com.google.android.youtube.app.ui.ToolbarCallbacks;
import com.google.android.youtube.app.ui.UploadsPresenter;
import com.google.android.youtube.app.ui.UserStateHelper;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.async.AuthCallback;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.cache.Storage;
import com.google.android.youtube.core.model.Playlist;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.player.Tracker.Referrer;
import com.google.android.youtube.core.ui.AbstractWorkspace.SelectionMethod;
import com.google.android.youtube.core.ui.ItemClickListener;
import com.google.android.youtube.core.ui.VideoListPresenter;
import com.google.android.youtube.core.ui.VideoListView;
import com.google.android.youtube.core.ui.Workspace;
import com.google.android.youtube.core.utils.DeviceUtils;
import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

public class MyChannelActivity extends YouTubeActivity implements ToolbarCallbacks,
    AuthCallback, ItemClickListener {

  /**
   * These fields are package-visible because the static delete helpers read them: gdataService,
   * userAuth, selectedVideo, playlist and menuController.
   */
  GDataService gdataService;
  UserAuthorizer userAuthorizer;
  AccountStore config;
  private CacheManager cacheManager;
  private Storage storage;

  private FeedFetcher uploadsFetcher;
  private FeedFetcher playlistsFetcher;
  private FeedFetcher subscriptionsFetcher;

  PlaylistAdapter playlistAdapter;

  SettingsStore settings;

  UploadsPresenter uploadsPresenter;
  private VideoListPresenter subscriptionsPresenter;
  VideoListPresenter playlistsPresenter;

  UserAuth userAuth;

  private CreatePlaylistDialogFactory playlistPicker;
  private UserStateHelper userStateHelper;

  private ToolbarHelper uploadToolbar;
  private ToolbarHelper transferToolbar;
  private ToolbarHelper playlistToolbar;

  MenuController menuController;

  /**
   * These hold the workspace child positions of the three lists, computed in onCreate.
   * onItemSelected compares the selected screen index against them.
   */
  private int playlistsTabIndex;
  private int subscriptionsTabIndex;
  private int uploadsTabIndex;

  private ActionBarHelper actionBarHelper;
  private Button createPlaylistButton;
  private Button uploadButton;
  private Button logoutButton;
  private Button rentalsButton;

  private View editMetadataView;
  private View deleteUploadView;
  View deletePlaylistView;

  /**
   * This is true on a tablet or a large-screen device, and only then can the rentals button be
   * shown.
   */
  private boolean isLargeScreen;

  /**
   * onAction sets selectedVideo before opening the delete dialog, and deleteSelectedVideo reads
   * it. playlist must be non-null before dialog 14 is shown, because both its title and
   * deleteSelectedPlaylist dereference it.
   */
  Video selectedVideo;
  Playlist playlist;

  /** Deletes the selected upload from the user's channel. */
  static void deleteSelectedVideo(MyChannelActivity activity) {
    // The video is handed to the menu controller as pending deletion before the request is even
    // built. The request uses the video's editUri and the current userAuth, so onAuth must already
    // have run.
    activity.menuController.markPendingDeletion(activity.selectedVideo);
    UiThreadCallbackDispatcher callback = new UiThreadCallbackDispatcher(activity,
        new DeleteUploadCallback(activity));
    GDataRequest request = GDataRequests.deleteRequest(activity.selectedVideo.editUri,
        activity.userAuth);
    activity.gdataService.deleteVideo(request, callback);
  }

  /** Deletes the selected playlist. */
  static void deleteSelectedPlaylist(MyChannelActivity activity) {
    // This mirrors the upload deletion but targets the playlist's editUri, with the result going
    // to a DeletePlaylistCallback wrapped in a UiThreadCallbackDispatcher bound to this activity.
    UiThreadCallbackDispatcher callback = new UiThreadCallbackDispatcher(activity,
        new DeletePlaylistCallback(activity));
    GDataRequest request = GDataRequests.deleteRequest(activity.playlist.editUri,
        activity.userAuth);
    activity.gdataService.deletePlaylist(request, callback);
  }

  public static Intent createIntent(Context context) {
    // With FLAG_ACTIVITY_CLEAR_TOP, an instance already on the back stack is reused and the
    // activities above it are finished.
    return new Intent(context, MyChannelActivity.class)
        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  }

  public static Intent createUploadsIntent(Context context, int tabViewId) {
    // The extra holds R.id.uploads, which onCreate passes to Workspace.setUp as the initially
    // selected tab.
    return new Intent(context, MyChannelActivity.class)
        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        .putExtra("selected_tab_id", R.id.uploads);
  }

  @Override
  protected final void onApplicationReady(YouTubeApplication application) {
    super.onApplicationReady(application);

    userAuthorizer = application.getUserAuthorizer();
    settings = application.getSettingsStore();

    config = application.getAccountStore();
    gdataService = application.getGDataService();
    cacheManager = application.getCacheManager();
    storage = application.getStorage();

    // onCreate hands these three fetchers to the presenters, so they must be set before the
    // presenters are built.
    uploadsFetcher = gdataService.getUploadsFetcher();
    playlistsFetcher = gdataService.getPlaylistsFetcher();
    subscriptionsFetcher = gdataService.getSubscriptionsFetcher();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.my_channel_activity);

    Intent intent = getIntent();
    // The initial tab is the selected_tab_id extra when present, otherwise 0.
    Workspace.setUp(this, R.id.workspace, R.id.tabrow,
        intent.hasExtra("selected_tab_id") ? intent.getIntExtra("selected_tab_id", 0) : 0)
        .setListener(this);

    isLargeScreen = Util.isTablet(this) || DeviceUtils.isLargeScreen(this);

    actionBarHelper = getActionBarHelper();
    createPlaylistButton = actionBarHelper.addButton(R.string.create_playlist_button);
    createPlaylistButton.setOnClickListener(new CreatePlaylistListener(this));

    rentalsButton = actionBarHelper.addButton(R.string.rentals);
    rentalsButton.setOnClickListener(new RentalsClickListener(this));

    uploadButton = actionBarHelper.addButton(R.string.upload);
    uploadButton.setOnClickListener(new MyChannelUploadClickListener(this));
    logoutButton = actionBarHelper.addButton(R.string.logout);
    logoutButton.setOnClickListener(new LogoutClickListener(this));
    // The create-playlist button is the default; onItemSelected then shows it only on the
    // playlists tab.
    actionBarHelper.setDefaultButton(createPlaylistButton);

    userStateHelper = new UserStateHelper(this, gdataService, cacheManager);

    // The number given to each toolbar matches a case in createDialog that returns that toolbar's
    // dialog: 17 for uploads, 24 for transfers and 18 for playlists. The uploads toolbar reports
    // its actions to this activity's onAction.
    uploadToolbar = new ToolbarHelper(this, 17, Position.ON_TOP);
    uploadToolbar.setCallbacks(this);
    editMetadataView = uploadToolbar.addItem(R.string.edit_video_button, R.drawable.edit_drawable);
    deleteUploadView = uploadToolbar.addItem(R.string.delete_upload_button,
        R.drawable.delete_drawable);

    transferToolbar = new ToolbarHelper(this, 24, Position.ON_TOP);
    transferToolbar.addItem(R.string.cancel, R.drawable.cancel_drawable);
    transferToolbar.setCallbacks(new TransferActionListener(this));

    // One menu controller covers both the upload and transfer toolbars. deleteSelectedVideo later
    // uses it to mark a video as pending deletion.
    menuController = MenuController.create(this, uploadToolbar, transferToolbar);

    uploadsPresenter =
        new UploadsPresenter(this, userAuthorizer, getPanelHost(),
            (VideoListView) findViewById(R.id.uploads), menuController, uploadsFetcher,
            cacheManager, storage, getAnalytics(), Analytics.VideoCategory.Uploads,
            Referrer.MY_UPLOADS);
    playlistPicker = new CreatePlaylistDialogFactory(this, userAuthorizer, gdataService);

    playlistToolbar = new ToolbarHelper(this, 18, Position.ON_TOP);
    deletePlaylistView = playlistToolbar.addItem(R.string.delete_playlist_button,
        R.drawable.delete_drawable);
    playlistToolbar.setCallbacks(new PlaylistActionListener(this));
    // The playlist adapter receives the playlist toolbar, so item actions on playlists go to
    // PlaylistActionListener rather than to onAction.
    playlistAdapter = new HeaderPlaylistAdapter(this, playlistToolbar, R.layout.playlist_item,
        false);

    VideoListView playlistsView = (VideoListView) findViewById(R.id.playlists);
    playlistsPresenter =
        new VideoListPresenter(this, playlistsView, playlistAdapter, playlistsFetcher);
    playlistsView.setOnItemClickListener(new MyChannelPlaylistClickListener(this, playlistAdapter));

    SubscriptionAdapter subscriptionAdapter = new SubscriptionAdapter(this);
    VideoListView subscriptionsView = (VideoListView) findViewById(R.id.subscriptions);
    subscriptionsPresenter =
        new VideoListPresenter(this, subscriptionsView, subscriptionAdapter, subscriptionsFetcher);
    subscriptionsView.setOnItemClickListener(
        new MyChannelSubscriptionClickListener(this, subscriptionAdapter));

    VideoListView uploadsView = (VideoListView) findViewById(R.id.uploads);

    // Tab indices are taken from the list views' positions in the workspace rather than assumed,
    // so reordering the layout keeps button visibility correct.
    Workspace workspace = (Workspace) findViewById(R.id.workspace);
    playlistsTabIndex = workspace.indexOfChild(playlistsView);
    subscriptionsTabIndex = workspace.indexOfChild(subscriptionsView);
    uploadsTabIndex = workspace.indexOfChild(uploadsView);

    // This applies button visibility for the initial screen, so it is right before the user ever
    // switches tabs.
    onItemSelected(workspace.getCurrentScreen(), SelectionMethod.TAP);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Clearing the presenters on stop pairs with onStart, which re-authenticates and makes onAuth
    // load all three feeds again.
    uploadsPresenter.clear();
    playlistsPresenter.clear();
    subscriptionsPresenter.clear();
  }

  @Override
  public void onStart() {
    super.onStart();
    // The upload, logout and rentals buttons stay disabled until onAuth re-enables them after a
    // successful sign-in.
    uploadButton.setEnabled(false);
    logoutButton.setEnabled(false);
    rentalsButton.setEnabled(false);
    // The activity acts both as the context and as the AuthCallback, so the outcome arrives in
    // onAuth, onCancel or onError.
    userAuthorizer.authenticate(this, this);
  }

  @Override
  public final void onAuth(UserAuth userAuth) {
    this.userAuth = userAuth;
    uploadButton.setEnabled(true);
    logoutButton.setEnabled(true);
    rentalsButton.setEnabled(true);

    userStateHelper.setUserAuth(userAuth);

    // Each presenter loads a single user-specific request, built from the same userAuth that the
    // delete helpers later reuse.
    uploadsPresenter.load(new GDataRequest[] {GDataRequests.forUploads(userAuth)});
    playlistsPresenter.load(new GDataRequest[] {GDataRequests.forPlaylists(userAuth)});
    subscriptionsPresenter.load(new GDataRequest[] {GDataRequests.forSubscriptions(userAuth)});
  }

  @Override
  public final void onCancel() {
    // Cancelling sign-in closes the screen, since everything it shows needs the user's account.
    finish();
  }

  @Override
  public final void onError(Exception exception) {
    // An authentication error is shown to the user, and then the activity finishes.
    ExceptionUtil.showError(this, exception);
    finish();
  }

  @Override
  public final void onItemSelected(int index, SelectionMethod selectionMethod) {
    // For example, with the uploads tab selected, only the upload button is visible. The rentals
    // button also needs isLargeScreen, so on a phone it stays hidden even on the subscriptions
    // tab.
    actionBarHelper.setButtonVisible(createPlaylistButton, index == playlistsTabIndex);
    actionBarHelper.setButtonVisible(rentalsButton,
        isLargeScreen && index == subscriptionsTabIndex);
    actionBarHelper.setButtonVisible(uploadButton, index == uploadsTabIndex);
  }

  @Override
  protected final Dialog createDialog(int id) {
    switch (id) {
      // Dialog 13 is the upload-deletion confirmation that onAction opens. The same listener
      // receives both the yes and the no buttons.
      case 13:
        ClearUploadsDialogListener listener = new ClearUploadsDialogListener(this);
        return new AlertDialog.Builder(this).setTitle(R.string.delete_upload_dialog_title)
            .setMessage(R.string.delete_upload_confirmation)
            .setPositiveButton(android.R.string.yes, listener)
            .setNegativeButton(android.R.string.no, listener).create();

      case 7:
        return userAuthorizer.createDialog(this);

      case 18:
        return playlistToolbar.createDialog();

      case 20:
        return playlistPicker.createDialog(new PlaylistSelectionListener(this));

      // The title is formatted with playlist.title when the dialog is first created.
      // onPrepareDialog refreshes it each time the dialog is shown, so a reused dialog names the
      // current playlist.
      case 14:
        ClearHistoryDialogListener deletePlaylistListener =
            new ClearHistoryDialogListener(this);
        return new AlertDialog.Builder(this)
            .setTitle(String.format(getString(R.string.delete_playlist_dialog_title), playlist.title))
            .setMessage(R.string.delete_playlist_confirmation)
            .setPositiveButton(android.R.string.yes, deletePlaylistListener)
            .setNegativeButton(android.R.string.no, deletePlaylistListener).create();

      case 24:
        return transferToolbar.createDialog();

      case 17:
        return uploadToolbar.createDialog();

      // Unknown ids produce no dialog.
      default:
        return null;
    }
  }

  @Override
  protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
    super.onPrepareDialog(id, dialog, args);
    // Android calls onPrepareDialog on every show, so a dialog built earlier for another playlist
    // gets its title updated here.
    if (id == 14) {
      dialog.setTitle(String.format(getString(R.string.delete_playlist_dialog_title),
          playlist.title));
    }
  }

  @Override
  public final boolean onAction(View view, Object item) {
    // The item is cast to Video and stored before branching, so dialog 13 and the delete helper
    // can later act on it.
    selectedVideo = (Video) item;
    if (view == deleteUploadView) {
      getAnalytics().trackEvent("DeleteUpload");
      showDialog(13);
      return true;
    } else if (view == editMetadataView) {
      getAnalytics().trackEvent("EditMetadata");
      getPanelHost().editVideo(selectedVideo);
      return true;
    }
    // Views other than the two upload actions are reported back as not handled.
    return false;
  }

}
