package com.google.android.youtube.app.ui;

import android.graphics.BitmapFactory;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.model.UserProfile;
import com.google.fndroid.youtube.R;

/**
 * Handles result of user profile request as part of {@link VideoInfoView}.
 */
final class UserProfileCallback implements Callback {

  final VideoInfoView infoView;

  UserProfileCallback(VideoInfoView infoView) {
    this.infoView = infoView;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    // A failed profile lookup shows the missing-avatar image, the same as a failed thumbnail.
    L.error("Error retrieving user profile", exception);
    infoView.channelAvatar.setImageBitmap(BitmapFactory.decodeResource(
        infoView.activity.getResources(), R.drawable.avatar_missing));
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    UserProfile profile = (UserProfile) response;
    // A profile without a thumbnail URI leaves the avatar unchanged. Otherwise a second request
    // goes through the image cache, and ChannelAvatarCallback handles the result on the UI thread.
    if (profile.thumbnailUri != null) {
      infoView.imageClient.requestThumbnail(profile.thumbnailUri,
          new UiThreadCallbackDispatcher(infoView.activity, infoView.thumbnailCallback));
    }
  }

}
