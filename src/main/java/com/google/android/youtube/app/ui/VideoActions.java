/*
 * Performs the actions offered for one bound video: rating, sharing, copying its URL, flagging,
 * adding it to favorites, watch later or a playlist, and choosing a screen to play on. Actions
 * that change the user's data hand a DefaultAuthCallback subclass to UserAuthorizer.authenticate,
 * and that callback reads this object's package-visible fields (video, activity, gdataClient, the
 * like views) when authentication completes. Dialogs are opened through activity.showDialog with
 * ids 11, 20, 30 and 31, so the activity's onCreateDialog has to return createDialog(id) for them
 * to appear. bind must be called before any action that reads video.
 */
package com.google.android.youtube.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.app.AccountStore;
import com.google.android.youtube.app.RemoteClient;
import com.google.android.youtube.app.ScreensClient;
import com.google.android.youtube.app.SettingsStore;
import com.google.android.youtube.app.YouTubePlatformUtil;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.utils.DeviceUtils;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

public final class VideoActions {

  protected final Activity activity;
  final Analytics analytics;
  final UserAuthorizer userAuthorizer;
  final SettingsStore youTubeAuthorizer;
  final AccountStore config;
  final VideoInfoView watchInfoHelper;
  final GDataService gdataClient;
  final FeedFetcher playlistsFetcher;

  /**
   * Edit URI of the video's favorite entry; null means the video is not a favorite, which is all
   * isFavorite checks.
   */
  private Uri favoriteUri;
  /**
   * Set by bind and read by the callbacks at the moment they run, not when they were created.
   */
  Video video;

  private final YouTubePlatformUtil platformUtil;
  private final AddToPlaylistDialog playlistDialog;
  private final CreatePlaylistDialogFactory playlistCreator;
  private final ScreenChooserDialog screenDialog;

  /**
   * Stay null unless setLikeViews is called, and every use checks likeView first.
   */
  View likeView;
  View dislikeView;
  private TextView favoriteText;
  private ImageView favoriteIcon;
  final RemoteClient remoteControl;
  final ScreensClient screensClient;
  final PairWithScreenDialog pairingDialog;

  /**
   * Selecting a view also makes it unclickable, so a chosen rating cannot be tapped again until it
   * is cleared; a null view is ignored.
   */
  static void setSelectedState(View view, boolean selected) {
    if (view != null) {
      view.setSelected(selected);
      view.setClickable(!selected);
    }
  }

  public VideoActions(Activity activity, GDataService gdataClient, UserAuthorizer userAuthorizer,
      SettingsStore youTubeAuthorizer, AccountStore config, RemoteClient remoteControl,
      ScreensClient screensClient, Analytics analytics, VideoInfoView watchInfoHelper,
      YouTubePlatformUtil platformUtil) {
    // activity and the other fields are assigned before the dialogs below are built, because their
    // constructors read owner.activity.
    this.activity = Preconditions.checkNotNull(activity, "activity can not be null");
    this.analytics = Preconditions.checkNotNull(analytics, "analytics can not be null");
    this.userAuthorizer = Preconditions.checkNotNull(userAuthorizer, "userAuthorizer can not be null");
    this.youTubeAuthorizer = Preconditions.checkNotNull(youTubeAuthorizer,
        "youTubeAuthorizer can not be null");
    this.config = Preconditions.checkNotNull(config, "config can not be null");
    this.watchInfoHelper = Preconditions.checkNotNull(watchInfoHelper, "watchInfoHelper can not be null");
    this.platformUtil = Preconditions.checkNotNull(platformUtil,
        "youTubePlatformUtil can not be null");
    this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient can not be null");
    this.remoteControl = Preconditions.checkNotNull(remoteControl, "remoteControl can not be null");
    this.screensClient = Preconditions.checkNotNull(screensClient, "screensClient can not be null");
    // Taken before AddToPlaylistDialog is constructed, because that constructor passes
    // owner.playlistsFetcher to its presenter.
    this.playlistsFetcher = gdataClient.getPlaylistsFetcher();

    this.playlistDialog = new AddToPlaylistDialog(this);
    this.screenDialog = new ScreenChooserDialog(this);
    this.pairingDialog = new PairWithScreenDialog(activity, this.screensClient, this.remoteControl);
    this.playlistCreator = new CreatePlaylistDialogFactory(activity, userAuthorizer, gdataClient);
    this.favoriteUri = null;
  }

  /**
   * True for three states: PLAYABLE, COUNTRY_RESTRICTED and NOT_AVAILABLE_ON_MOBILE. Every other
   * state gives false.
   */
  public static boolean isPlayable(Video video) {
    Preconditions.checkNotNull(video, "video can't be null");
    switch (video.state) {
      case PLAYABLE:
      case COUNTRY_RESTRICTED:
      case NOT_AVAILABLE_ON_MOBILE:
        return true;
      default:
        return false;
    }
  }

  public final void setLikeViews(View likeView, View dislikeView) {
    this.likeView = Preconditions.checkNotNull(likeView);
    this.dislikeView = Preconditions.checkNotNull(dislikeView);
  }

  /**
   * Clears both rating views back to unselected and clickable, so a rating chosen for the previous
   * video does not carry over.
   */
  public final void bind(Video video, Uri favoriteUri) {
    this.video = video;
    updateFavoriteState(favoriteUri);

    if (likeView != null) {
      setSelectedState(likeView, false);
      setSelectedState(dislikeView, false);
    }
  }

  public final void like() {
    analytics.trackEvent("Like");
    // The views change only after authentication, in RatingCallback.onAuth.
    userAuthorizer.authenticate(activity, new RatingCallback(this, true));
  }

  public final void dislike() {
    analytics.trackEvent("Dislike");
    userAuthorizer.authenticate(activity, new RatingCallback(this, false));
  }

  public final void share() {
    analytics.trackEvent("Share");
    DeviceUtils.shareVideo(activity, video);
  }

  public final void copyUrl() {
    analytics.trackEvent("CopyURL");
    // Needs a bound video, because it dereferences video.watchUri.
    platformUtil.copyToClipboard(activity, video.watchUri.toString());
    showMessage(R.string.url_copied);
  }

  public final void flag() {
    analytics.trackEvent("Flag");
    DeviceUtils.flagVideo(activity, video);
  }

  /**
   * Nothing is shown here; AddToPlaylistDialog.onAuth loads the playlists and shows dialog 11
   * after authentication.
   */
  public final void addToPlaylist() {
    userAuthorizer.authenticate(activity, playlistDialog);
  }

  /**
   * Called by bind and by FavoriteAddCallback with a new edit URI. The label and icon update only
   * when those views exist.
   */
  void updateFavoriteState(Uri favoriteUri) {
    this.favoriteUri = favoriteUri;
    int textId = isFavorite() ? R.string.remove_favorite : R.string.add_favorite;
    if (favoriteText != null) {
      favoriteText.setText(textId);
    }
    int iconId = isFavorite() ? R.drawable.unfavorite_drawable : R.drawable.favorite_drawable;
    if (favoriteIcon != null) {
      favoriteIcon.setImageResource(iconId);
    }
  }

  private boolean isFavorite() {
    return favoriteUri != null;
  }

  /**
   * Returns null for any id other than 11, 20, 30 or 31. Each time dialog 20 is built, it gets a
   * fresh PlaylistChoiceHandler.
   */
  public final Dialog createDialog(int id) {
    Dialog dialog = null;
    switch (id) {
      case 11:
        dialog = playlistDialog.createDialog();
        break;
      case 20:
        dialog = playlistCreator.createDialog(new PlaylistChoiceHandler(this));
        break;
      case 30:
        dialog = screenDialog.createDialog();
        break;
      case 31:
        dialog = pairingDialog.createDialog();
        break;
    }
    return dialog;
  }

  final void showMessage(int resourceId) {
    Util.showToast(activity, resourceId, Toast.LENGTH_LONG);
  }

  public final void chooseScreen() {
    // Loading starts before the dialog is requested, so the list stays in its loading state until
    // ScreenLoadCallback reports.
    screenDialog.loadScreens();
    activity.showDialog(30);
  }
}
