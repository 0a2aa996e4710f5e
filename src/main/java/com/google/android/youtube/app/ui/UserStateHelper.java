/*
 * Fills the name view at once from the UserAuth, then requests the profile from GDataService with
 * this helper as the callback, dispatched to the UI thread. A profile with a display name replaces
 * the shown name. A profile with a thumbnail URI starts a CacheManager request whose answer goes
 * to ThumbnailCallback. A missing thumbnail or a failed profile request ends in onThumbnailError.
 * Views are looked up in the constructor, so the activity's layout must already be inflated.
 */
package com.google.android.youtube.app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.model.UserProfile;
import com.google.android.youtube.core.utils.Preconditions;
import com.google.fndroid.youtube.R;

/**
 * Shows the signed-in user's name and avatar in the activity's user_name and user_thumbnail views
 * (layout/user_state). The profile callback runs on the UI thread.
 */
public final class UserStateHelper implements Callback {

  private final Activity activity;
  private final GDataService gdataService;
  private final CacheManager cacheManager;
  private final TextView nameView;
  final ImageView thumbnailView;

  public UserStateHelper(Activity activity, GDataService gdataService, CacheManager cacheManager) {
    this.activity = Preconditions.checkNotNull(activity, "activity can't be null");
    this.gdataService = Preconditions.checkNotNull(gdataService, "gdataService can't be null");
    this.cacheManager = Preconditions.checkNotNull(cacheManager, "cacheManager can't be null");
    nameView = (TextView) activity.findViewById(R.id.user_name);
    thumbnailView = (ImageView) activity.findViewById(R.id.user_thumbnail);
  }

  /** Shows the account at once, then the profile's name and avatar once they arrive. */
  public void setUserAuth(UserAuth userAuth) {
    // A null username falls back to accountName until the profile arrives.
    nameView.setText(userAuth.username != null ? userAuth.username : userAuth.accountName);
    gdataService.requestProfile(GDataRequests.requestForProfile(userAuth),
        new UiThreadCallbackDispatcher(activity, this));
  }

  @Override
  public void onSuccess(Object request, Object response) {
    UserProfile profile = (UserProfile) response;
    // A null or empty display name keeps whichever name is already shown.
    if (!TextUtils.isEmpty(profile.displayUsername)) {
      nameView.setText(profile.displayUsername);
    }
    if (profile.thumbnailUri != null) {
      cacheManager.requestThumbnail(profile.thumbnailUri,
          new UiThreadCallbackDispatcher(activity, new ThumbnailCallback(this)));
    } else {
      // With no thumbnail URI, the missing-avatar image shows at once and no thumbnail is
      // requested.
      onThumbnailError();
    }
  }

  @Override
  public void onError(Object request, Exception exception) {
    L.error("Error retrieving user profile", exception);
    // A failed profile request leaves the account name in place and only sets the avatar to the
    // missing image.
    onThumbnailError();
  }

  /** The avatar falls back to the missing-avatar image. */
  void onThumbnailError() {
    thumbnailView.setImageResource(R.drawable.avatar_missing);
  }
}
