/*
 * Lists the signed-in user's favorite videos and lets each one be removed through a toolbar item.
 * onApplicationReady stores the services and the favorites fetcher, and onCreate sets the header,
 * the toolbar and a FavoritesVideoListController. onStart starts sign-in, onAuth loads the
 * favorites feed with the credentials, and onStop clears the list. The remove action sends a
 * delete request for the video's editUri, with the result going to FavoriteRemoveCallback through
 * requestCallback.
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
import com.google.android.youtube.app.ui.ToolbarHelper;
import com.google.android.youtube.app.ui.ToolbarHelper.Position;
import com.google.android.youtube.app.ui.ToolbarCallbacks;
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
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.player.Tracker.Referrer;
import com.google.android.youtube.core.ui.VideoListView;
import com.google.fndroid.youtube.R;

public class MyFavoritesActivity extends YouTubeActivity implements ToolbarCallbacks,
    AuthCallback {

  private UserAuthorizer userAuthorizer;
  private com.google.android.youtube.core.cache.GDataService gdataService;
  private com.google.android.youtube.core.cache.CacheManager cacheManager;
  private com.google.android.youtube.core.cache.Storage storage;

  com.google.android.youtube.app.adapters.MenuControllerImpl menuController;

  private FeedFetcher favoritesFetcher;
  private VideoListController favoritesPresenter;

  Video selectedVideo;

  private ToolbarHelper favoritesToolbar;
  private View removeFavoriteView;

  /**
   * The dispatcher is built once per activity instance, so every removal request shares the same
   * FavoriteRemoveCallback.
   */
  final Callback requestCallback =
      new UiThreadCallbackDispatcher(this, new FavoriteRemoveCallback(this));

  /**
   * onAuth sets this, and onAction reads it when building the delete request.
   */
  private UserAuth userAuth;

  public static Intent createIntent(Context context) {
    return new Intent(context, MyFavoritesActivity.class)
        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  }

  @Override
  protected final void onApplicationReady(YouTubeApplication application) {
    super.onApplicationReady(application);

    userAuthorizer = application.getUserAuthorizer();
    gdataService = application.getGDataService();
    cacheManager = application.getCacheManager();
    storage = application.getStorage();
    favoritesFetcher = gdataService.getFavoritesFetcher();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.playlist_activity);

    TextView header = (TextView) findViewById(R.id.header_title);
    header.setText(getString(R.string.channel_favorites));
    header.setVisibility(View.VISIBLE);

    // The toolbar number 28 matches the only case in createDialog, which returns this toolbar's
    // dialog. Toolbar actions arrive at onAction.
    favoritesToolbar = new ToolbarHelper(this, 28, Position.ON_TOP);
    favoritesToolbar.setCallbacks(this);
    removeFavoriteView = favoritesToolbar.addItem(R.string.remove_favorite,
        R.drawable.delete_drawable);
    menuController = MenuControllerImpl.create(this, favoritesToolbar);
    // The controller shows the playlist_activity layout's list, reusing that screen with the
    // favorites header text set above.
    favoritesPresenter =
        new FavoritesVideoListController(this, this, getPanelHost(),
            (VideoListView) findViewById(R.id.playlist), menuController, favoritesFetcher,
            cacheManager, storage, true, getAnalytics(), Analytics.VideoCategory.Favorites,
            Referrer.MY_FAVORITES);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // The list is cleared on stop and reloaded after the next onStart has authenticated.
    favoritesPresenter.clear();
  }

  @Override
  public void onStart() {
    super.onStart();
    // The result of sign-in arrives in onAuth, onCancel or onError.
    userAuthorizer.authenticate(this, this);
  }

  @Override
  public final void onAuth(UserAuth userAuth) {
    this.userAuth = userAuth;
    favoritesPresenter.load(new GDataRequest[] {GDataRequests.forFavorites(userAuth)});
  }

  @Override
  public final void onCancel() {
    // Cancelling sign-in closes the screen, since favorites need an account.
    finish();
  }

  @Override
  public final void onError(Exception exception) {
    ExceptionUtil.showError(this, exception);
    finish();
  }

  @Override
  protected final Dialog createDialog(int id) {
    switch (id) {
      case 28:
        return favoritesToolbar.createDialog();

      default:
        return null;
    }
  }

  @Override
  public final boolean onAction(View sourceView, Object item) {
    // The item is cast to Video and stored before the view check. Only the remove view triggers a
    // request; any other view returns false.
    selectedVideo = (Video) item;
    if (sourceView == removeFavoriteView) {
      getAnalytics().trackEvent("Unfavorite");
      GDataRequest request = GDataRequests.deleteRequest(selectedVideo.editUri, userAuth);
      gdataService.removeFavorite(request, requestCallback);
      return true;
    }
    return false;
  }
}
