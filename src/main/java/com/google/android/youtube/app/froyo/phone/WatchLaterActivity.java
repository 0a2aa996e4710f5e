/*
 * Shows the signed-in user's watch-later list and lets the user remove entries. Every start asks
 * the user authorizer for a sign-in, and onAuth stores the auth and loads the list through a
 * VideoListController, while a cancel or error finishes the screen. A toolbar with one remove item
 * calls onAction, which sends a delete request for the chosen video's edit uri, and the reply
 * reaches WatchLaterRemoveCallback through a dispatcher. onStop clears the list, and the next
 * start loads it again after authenticating.
 */
package com.google.android.youtube.app.froyo.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.app.YouTubeApplication;
import com.google.android.youtube.app.adapters.MenuControllerImpl;
import com.google.android.youtube.app.ui.ToolbarCallbacks;
import com.google.android.youtube.app.ui.ToolbarHelper;
import com.google.android.youtube.app.ui.VideoListController;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.async.AuthCallback;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.cache.Storage;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.player.Tracker;
import com.google.android.youtube.core.ui.VideoListView;
import com.google.fndroid.youtube.R;

/**
 * Displays videos the user has marked for later watching, with the option to remove them.
 */
public class WatchLaterActivity extends YouTubeActivity implements ToolbarCallbacks, AuthCallback {

  private GDataService gdataService;
  private UserAuthorizer userAuthorizer;
  private Storage storage;
  private CacheManager cacheManager;
  private FeedFetcher watchLaterFetcher;

  /* private */MenuControllerImpl menuController;
  private ToolbarHelper toolbarHelper;
  private View removeButton;
  private VideoListController watchLaterPresenter;

  private UserAuth userAuth;
  /* private */Video selectedVideo;
  /**
   * Built when the activity object is constructed, before onCreate, and reused for every remove.
   * The delete reply reaches WatchLaterRemoveCallback through this dispatcher.
   */
  final Callback removeCallback = new UiThreadCallbackDispatcher(this,
      new WatchLaterRemoveCallback(this));

  /**
   * Runs inside the base onCreate before this class's onCreate body. watchLaterFetcher is therefore
   * set when the VideoListController is built.
   */
  @Override
  protected final void onApplicationReady(YouTubeApplication application) {
    super.onApplicationReady(application);
    userAuthorizer = application.getUserAuthorizer();

    gdataService = application.getGDataService();
    cacheManager = application.getCacheManager();
    storage = application.getStorage();
    watchLaterFetcher = gdataService.getWatchLaterFetcher();
  }

  /**
   * With CLEAR_TOP, if this activity is already in the task, the activities above it are closed
   * instead of a second copy being stacked.
   */
  public static Intent createIntent(Context context) {
    return new Intent(context, WatchLaterActivity.class).setFlags(
        Intent.FLAG_ACTIVITY_CLEAR_TOP);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.playlist_activity);

    TextView headerTitle = (TextView) findViewById(R.id.header_title);
    headerTitle.setText(getString(R.string.channel_watch_later));
    headerTitle.setVisibility(View.VISIBLE);
    // Dialog id 27 is the one that createDialog routes to this helper. The helper reports item
    // clicks to onAction through setCallbacks.
    toolbarHelper =
        new ToolbarHelper(this, 27, ToolbarHelper.Position.ON_TOP);
    toolbarHelper.setCallbacks(this);
    removeButton =
        toolbarHelper.addItem(R.string.remove_watch_later_button, R.drawable.delete_drawable);

    menuController = MenuControllerImpl.create(this, toolbarHelper);
    VideoListView listView = (VideoListView) findViewById(R.id.playlist);
    // Uses watchLaterFetcher, which onApplicationReady set during super.onCreate.
    watchLaterPresenter =
        new VideoListController(this, getPanelHost(), listView, menuController, watchLaterFetcher, cacheManager, storage,
            true, getAnalytics(),
            Analytics.VideoCategory.WatchLater, Tracker.Referrer.WATCH_LATER);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Clearing on stop pairs with onStart's new authentication, which loads the list again.
    watchLaterPresenter.clear();
  }

  @Override
  public void onStart() {
    super.onStart();
    userAuthorizer.authenticate(this, this);
  }

  @Override
  public final void onAuth(UserAuth userAuth) {
    // Kept so that onAction can sign delete requests with the same auth.
    this.userAuth = userAuth;

    GDataRequest request = GDataRequests.watchLaterRequest(userAuth);
    watchLaterPresenter.load(new GDataRequest[] {request});
  }

  @Override
  public final void onCancel() {
    finish();
  }

  @Override
  public final void onError(Exception e) {
    ExceptionUtil.showError(this, e);
    finish();
  }

  @Override
  public final boolean onAction(View view, Object object) {
    // Assigned only for a remove, so it holds the video whose delete is awaiting its reply.
    if (view == removeButton) {
      selectedVideo = (Video) object;
      getAnalytics().trackEvent("RemoveWatchLater");
      // editUri names the list entry to delete, and the auth stored in onAuth signs the request.
      GDataRequest request = GDataRequests.deleteRequest(selectedVideo.editUri, userAuth);
      gdataService.deletePlaylistEntry(request, removeCallback);
      return true;
    }
    return false;
  }

  @Override
  protected final Dialog createDialog(int id) {
    switch (id) {
      // Only the toolbar's dialog 27 is built here. For any other id this returns null, which lets
      // the base class show the sign-in chooser for id 7.
      case 27:
        return toolbarHelper.createDialog();
      default:
        return null;
    }
  }
}
