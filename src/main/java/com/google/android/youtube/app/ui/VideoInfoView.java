/*
 * Binds one video's details to the info layout and handles taps on channel, like and dislike.
 * bindVideo fills the text and counts, starts authorization when a +1 button exists, and requests
 * the owner's profile. UserProfileCallback then requests the avatar thumbnail, and
 * thumbnailCallback receives it. Authorization results arrive in onAuth, onError or onCancel,
 * which decide through updatePlusOne whether the +1 button shows. bindBranding separately requests
 * a banner, which BrandingCallback displays. The title extension, +1, like, dislike, avatar and
 * counts views may be absent from the layout and are null-checked.
 */
package com.google.android.youtube.app.ui;

import android.app.Activity;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.AuthCallback;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.model.Branding;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.ui.RetryListener;
import com.google.android.youtube.core.ui.StatusHelper;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.android.youtube.core.utils.Util;
import com.google.android.youtube.plus1.PlusOneButton;
import com.google.android.youtube.plus1.PlusOneClient;
import com.google.fndroid.youtube.R;

/**
 * A view for the information of a video.
 */
public class VideoInfoView implements View.OnClickListener, AuthCallback {

  final Activity activity;
  /**
   * Package-private so UserProfileCallback can request the avatar thumbnail through it.
   */
  final CacheManager imageClient;
  /**
   * Written by BrandingCallback once a banner bitmap arrives.
   */
  final ImageView brandingImage;
  final ImageView channelAvatar;
  final ChannelAvatarCallback thumbnailCallback;

  private final Analytics analytics;
  private final PanelHost navigator;
  private final UserAuthorizer userAuthorizer;
  private final GDataService requester;
  private final UserProfileCallback profileCallback;
  private final StatusHelper statusHelper;
  private final View infoLayout;
  private final TextView title;
  private final TextView titleExtended;
  private final TextView description;
  private final TextView dateAdded;
  private final TextView viewsLikesDislikes;
  private final TextView category;
  private final TextView tags;
  private final View toChannel;
  private final TextView channelText;
  private final PlusOneButton plusOneButton;
  private final PlusOneClient plusOneHelper;
  private final ImageButton likeButton;
  private final ImageButton dislikeButton;

  /**
   * Set by bindVideo and null before it. onClick checks it, while updatePlusOne and
   * updateLikeState read it unchecked.
   */
  private Video video;
  private VideoActions actionListener;

  public VideoInfoView(
      Activity activity,
      View view,
      Analytics analytics,
      PanelHost navigator,
      GDataService requester,
      CacheManager imageClient,
      RetryListener onRetryListener,
      UserAuthorizer userAuthorizer,
      PlusOneClient plusOneHelper) {
    this.activity = activity;
    this.analytics = analytics;
    this.navigator = navigator;
    this.userAuthorizer = userAuthorizer;
    this.requester = requester;
    this.imageClient = imageClient;
    profileCallback = new UserProfileCallback(this);
    thumbnailCallback = new ChannelAvatarCallback(this);

    statusHelper = StatusHelper.create(activity, view.findViewById(R.id.info_status),
        onRetryListener);
    statusHelper.clear();
    infoLayout = view.findViewById(R.id.info_layout);
    brandingImage = (ImageView) infoLayout.findViewById(R.id.branding);
    title = findTextView(R.id.title);
    // Views found by tag are null when the layout lacks them.
    titleExtended = (TextView) infoLayout.findViewWithTag("title_extended");
    channelAvatar = (ImageView) infoLayout.findViewById(R.id.channel_avatar);
    toChannel = infoLayout.findViewById(R.id.to_channel);
    toChannel.setOnClickListener(this);
    channelText = findTextView(R.id.channel);
    this.plusOneHelper = plusOneHelper;
    plusOneButton = (PlusOneButton) infoLayout.findViewById(R.id.plus1_button);
    // The +1 button is optional, and only an existing one is initialized with plusOneHelper.
    if (plusOneButton != null) {
      plusOneButton.init(activity, plusOneHelper);
    }
    description = findTextView(R.id.description);
    dateAdded = findTextView(R.id.date_added);
    category = findTextView(R.id.category);
    tags = findTextView(R.id.tags);
    viewsLikesDislikes = findTextView(R.id.views_likes_dislikes);
    likeButton = (ImageButton) infoLayout.findViewWithTag("like_button");
    if (likeButton != null) {
      likeButton.setOnClickListener(this);
    }
    dislikeButton = (ImageButton) infoLayout.findViewWithTag("dislike_button");
    if (dislikeButton != null) {
      dislikeButton.setOnClickListener(this);
    }
  }

  public final void setActionListener(VideoActions actionListener) {
    this.actionListener = actionListener;
    // The action listener receives the like views only when both buttons exist; in that case
    // actionListener must be non-null.
    if (likeButton != null && dislikeButton != null) {
      actionListener.setLikeViews(likeButton, dislikeButton);
    }
  }

  public final void showLoading() {
    // Loading and error states hide the info layout; bindVideo shows it again.
    infoLayout.setVisibility(View.GONE);
    statusHelper.showMessage(R.string.loading, true);
  }

  public final void showError(String errorMessage) {
    infoLayout.setVisibility(View.GONE);
    statusHelper.showError(errorMessage, true);
  }

  public final void bindVideo(Video video) {
    this.video = Preconditions.checkNotNull(video, "video can't be null");

    // The banner is hidden until bindBranding's request succeeds, so the previous video's banner
    // does not linger.
    brandingImage.setVisibility(View.GONE);
    title.setText(video.title);
    if (titleExtended != null) {
      titleExtended.setText(video.title);
    }
    // Without a published date the date field is hidden.
    if (video.publishedDate != null) {
      dateAdded.setText(
          DateFormat.getLongDateFormat(activity).format(video.publishedDate));
      dateAdded.setVisibility(View.VISIBLE);
    } else {
      dateAdded.setVisibility(View.GONE);
    }

    updateCounts(video.viewCount, video.likesCount, video.dislikesCount);

    channelText.setText(" " + video.ownerDisplayName);

    // Authorization runs only when a +1 button exists. Its result arrives in onAuth, onError or
    // onCancel, which decide whether the button is shown.
    if (plusOneButton != null) {
      userAuthorizer.authenticate(this);
    }

    // Like and dislike are disabled for videos VideoActions.isPlayable rejects.
    boolean playable = VideoActions.isPlayable(video);
    if (likeButton != null && dislikeButton != null) {
      likeButton.setEnabled(playable);
      dislikeButton.setEnabled(playable);
    }
    description.setText(video.description);
    category.setText(video.categoryLabel);
    tags.setText(video.tags);
    infoLayout.setVisibility(View.VISIBLE);
    statusHelper.hide();


    // The profile is requested only when an avatar view exists, since the profile is used only for
    // the avatar.
    if (channelAvatar != null) {
      requester.requestUserProfile(GDataRequests.userProfile(video.owner),
          new UiThreadCallbackDispatcher(activity, profileCallback));
    }
  }

  @Override
  public final void onCancel() {
    // Cancel and error both pass no account name, and updatePlusOne decides from that.
    updatePlusOne(null);
  }

  @Override
  public final void onError(Exception e) {
    updatePlusOne(null);
  }

  @Override
  public final void onAuth(UserAuth auth) {
    updatePlusOne(auth.accountName);
  }

  private void updatePlusOne(String account) {
    // The button shows only when the device supports +1 and plusOneHelper has the account; its URI
    // is then set to the watch page for video.id. updatePlusOne runs only through the
    // authentication started by bindVideo when the button exists.
    if (Util.supportsPlusOne(activity) && plusOneHelper.hasAccount(account)) {
      L.debug();
      showPlusOne();
      plusOneButton.setUri(Uri.parse("http://www.youtube.com/watch?v=" + video.id));
    } else {
      L.debug();
      hidePlusOne();
    }
  }

  /**
   * Hides the +1 button.
   */
  protected void hidePlusOne() {
    plusOneButton.setVisibility(View.GONE);
  }

  /**
   * Shows the +1 button.
   */
  protected void showPlusOne() {
    plusOneButton.setVisibility(View.VISIBLE);
  }

  public final void bindBranding(Branding branding) {
    if (branding != null && branding.bannerUri != null) {
      imageClient.requestBanner(branding.bannerUri,
          new UiThreadCallbackDispatcher(activity, new BrandingCallback(this, branding)));
    }
  }

  @Override
  public void onClick(View source) {
    // A channel tap needs a bound video. Like and dislike taps are ignored until setActionListener
    // has run.
    if (source == toChannel && video != null) {
      analytics.trackEvent("WatchChannel");
      navigator.showChannel(video.owner);
    } else if (source == likeButton && actionListener != null) {
      actionListener.like();
    } else if (source == dislikeButton && actionListener != null) {
      actionListener.dislike();
    }
  }

  private void updateCounts(int viewCount, int likesCount, int dislikesCount) {
    // All three counts fill one string resource, and nothing happens when the layout has no counts
    // view.
    if (viewsLikesDislikes != null) {
      viewsLikesDislikes.setText(activity.getString(R.string.num_views_likes_and_dislikes,
          viewCount, likesCount, dislikesCount));
    }
  }

  public final void updateLikeState(boolean liked) {
    // Counts are always derived from the video's stored values, so calls do not accumulate. With
    // 10 likes and 2 dislikes, true shows 11 and 2, and false shows 10 and 3. Requires bindVideo
    // to have run.
    updateCounts(video.viewCount, video.likesCount + (liked ? 1 : 0), video.dislikesCount
        + (liked ? 0 : 1));
  }

  private TextView findTextView(int id) {
    // Lookups are limited to infoLayout, not the whole view passed to the constructor.
    return (TextView) infoLayout.findViewById(id);
  }

}
