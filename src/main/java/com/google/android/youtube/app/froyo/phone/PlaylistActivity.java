/*
 * Shows one playlist's header and its videos, either publicly or with the user's credentials. The
 * playlist comes either from intent data parsed as a PlaylistUri, which gives only an id, or from
 * the playlist_uri extra. The authenticate extra chooses the fetcher, whether a remove toolbar
 * exists, and whether onResume signs in first. The activity is its own Callback: playlist metadata
 * requests reach onSuccess or onError through requestCallback. onSuccess fills the header and,
 * when only an id was known, loads the video list from the returned contentUri.
 */
package com.google.android.youtube.app.froyo.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.cache.Storage;
import com.google.android.youtube.core.model.Playlist;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.player.Tracker.Referrer;
import com.google.android.youtube.core.ui.VideoListView;
import com.google.android.youtube.core.utils.PlaylistUri;
import com.google.fndroid.youtube.R;

public class PlaylistActivity extends YouTubeActivity implements ToolbarCallbacks,
    AuthCallback, Callback {

  GDataService gdataService;
  private CacheManager cacheManager;
  private Storage storage;
  private UserAuthorizer userAuthorizer;

  private FeedFetcher publicFetcher;
  private FeedFetcher authenticatedFetcher;
  private Callback requestCallback;

  MenuControllerImpl menuController;

  private VideoListController playlistPresenter;

  private ToolbarHelper removeToolbar;
  private View removeView;
  private TextView titleView;
  private TextView summaryView;
  private TextView detailsView;

  /**
   * onCreate sets only one of these: playlistId when the intent carries data, playlistUri
   * otherwise. onSuccess may later fill playlistUri from the result.
   */
  private String playlistId;
  Uri playlistUri;

  /**
   * This comes from the authenticate extra, defaulting to false. It chooses between the public and
   * authenticated fetchers and between the sign-in and direct loading paths.
   */
  boolean authenticate;

  public static Intent createIntent(Context context, Uri playlistUri, boolean authenticate) {
    return new Intent(context, PlaylistActivity.class).putExtra("playlist_uri", playlistUri)
        .putExtra("authenticate", authenticate);
  }

  @Override
  protected final void onApplicationReady(YouTubeApplication application) {
    super.onApplicationReady(application);

    this.gdataService = application.getGDataService();
    this.cacheManager = application.getCacheManager();
    this.storage = application.getStorage();
    this.userAuthorizer = application.getUserAuthorizer();

    publicFetcher = gdataService.getPlaylistFetcher();
    authenticatedFetcher = gdataService.getAuthenticatedPlaylistFetcher();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.playlist_activity);
    Intent intent = getIntent();
    Uri intentData = intent.getData();
    if (intentData != null) {
      // If the data does not parse, playlistId is left null.
      PlaylistUri uri = PlaylistUri.parse(intentData);
      playlistId = uri != null ? uri.playlistId : null;
    } else {
      playlistUri = intent.getParcelableExtra("playlist_uri");
    }
    authenticate = intent.getBooleanExtra("authenticate", false);

    titleView = (TextView) findViewById(R.id.header_title);
    summaryView = (TextView) findViewById(R.id.playlist_summary);
    detailsView = (TextView) findViewById(R.id.playlist_details);

    FeedFetcher fetcher = authenticate ? authenticatedFetcher : publicFetcher;
    // Only the authenticated mode gets a remove toolbar. Its number 18 matches the case in
    // createDialog, and its actions go to onAction.
    if (authenticate) {
      removeToolbar = new ToolbarHelper(this, 18, Position.ON_TOP);
      removeToolbar.setCallbacks(this);
      removeView = removeToolbar.addItem(R.string.remove_from_playlist_button,
          R.drawable.delete_drawable);
      menuController = MenuControllerImpl.create(this, removeToolbar);
    } else {
      menuController = MenuControllerImpl.create(this);
    }

    playlistPresenter =
        new PlaylistVideoListController(this, this, getPanelHost(),
            (VideoListView) findViewById(R.id.playlist), menuController, fetcher, cacheManager,
            storage, true, authenticate, getAnalytics(), Analytics.VideoCategory.Playlist,
            Referrer.PLAYLIST);
    // Playlist results are dispatched back to this activity, as the Callback, through a
    // UiThreadCallbackDispatcher.
    requestCallback = new UiThreadCallbackDispatcher(this, this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    playlistPresenter.clear();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Because this runs in onResume, the playlist is fetched again every time the activity returns
    // to the foreground.
    if (authenticate) {
      userAuthorizer.authenticate(this, this);
    } else {
      if (playlistUri != null) {
        gdataService.getPlaylist(GDataRequests.getPlaylistRequest(playlistUri), requestCallback);
        // When the URI is already known, the header request and the video list load start
        // together. With only an id, the list waits until onSuccess learns the playlist's
        // contentUri.
        playlistPresenter.load(new GDataRequest[] {GDataRequests.getPlaylistRequest(playlistUri)});
      } else {
        gdataService.getPlaylist(GDataRequests.forPlaylistId(playlistId), requestCallback);
      }
    }
  }

  @Override
  public final void onAuth(UserAuth userAuth) {
    // The same authenticated request is built twice: once for the header metadata and once for the
    // video list.
    gdataService.getAuthenticatedPlaylist(
        GDataRequests.forAuthenticatedPlaylist(playlistUri, userAuth), requestCallback);
    playlistPresenter.load(new GDataRequest[] {
        GDataRequests.forAuthenticatedPlaylist(playlistUri, userAuth)});
  }

  @Override
  public final void onError(Object request, Exception exception) {
    // A failed metadata request clears the list and hides all three header views, but unlike the
    // sign-in onError it leaves the activity open.
    playlistPresenter.clear();
    titleView.setVisibility(View.GONE);
    summaryView.setVisibility(View.GONE);
    detailsView.setVisibility(View.GONE);
  }

  @Override
  public final void onSuccess(Object request, Object result) {
    Playlist playlist = (Playlist) result;
    // Example: when opened from intent data with an id, playlistUri is null here, so it is taken
    // from playlist.contentUri and the video list loads now. Later calls skip this because the URI
    // is set.
    if (playlistUri == null) {
      playlistUri = playlist.contentUri;
      playlistPresenter.load(new GDataRequest[] {GDataRequests.getPlaylistRequest(playlistUri)});
    }
    titleView.setText(playlist.title);
    titleView.setVisibility(View.VISIBLE);
    String summary = playlist.summary;
    summaryView.setText(summary);
    // An empty or null summary hides the summary view.
    summaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
    String author = playlist.author;
    int numVideos = playlist.size;
    // The count picks the wording: 0 uses the without-videos string, 1 the one-video string, and
    // for example 7 the several-videos string with 7 passed in. With no author, the details view
    // is hidden.
    if (author != null) {
      if (numVideos == 0) {
        detailsView.setText(getString(R.string.playlist_details_without_videos, author));
      } else if (numVideos == 1) {
        detailsView.setText(getString(R.string.playlist_details_with_one_video, author));
      } else {
        detailsView.setText(getString(R.string.playlist_details_with_several_videos, author,
            numVideos));
      }
    }
    detailsView.setVisibility(author == null ? View.GONE : View.VISIBLE);
  }

  @Override
  public final void onCancel() {
    // Cancelling sign-in in the authenticated mode closes the screen.
    finish();
  }

  @Override
  public final void onError(Exception exception) {
    // This overload comes from AuthCallback: a sign-in failure is shown to the user and the
    // activity finishes.
    ExceptionUtil.showError(this, exception);
    finish();
  }

  @Override
  protected final Dialog createDialog(int id) {
    switch (id) {
      case 18:
        return removeToolbar.createDialog();

      default:
        return null;
    }
  }

  @Override
  public final boolean onAction(View view, Object item) {
    // Removal runs sign-in again and passes the video to PlaylistRemoveCallback. In the public
    // mode, removeView is never assigned, so nothing matches here.
    final Video video = (Video) item;
    if (view == removeView) {
      userAuthorizer.authenticate(this, new PlaylistRemoveCallback(this, video));
      return true;
    }
    return false;
  }
}
