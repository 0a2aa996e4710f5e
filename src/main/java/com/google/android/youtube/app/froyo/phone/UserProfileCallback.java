/*
 * Fills in the uploader's identity on UploadActivity from a profile request: success stores the
 * username and shows the display name in the author view.
 */
package com.google.android.youtube.app.froyo.phone;

import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.model.UserProfile;
import com.google.fndroid.youtube.R;

final class UserProfileCallback implements Callback {
  final UploadActivity uploadActivity;

  UserProfileCallback(UploadActivity uploadActivity) {
    this.uploadActivity = uploadActivity;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    // Clears the username on any error; the author view keeps its current text.
    uploadActivity.username = null;
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    UserProfile userProfile = (UserProfile) response;
    uploadActivity.username = userProfile.username;
    uploadActivity.authorView.setText(String.format(
        uploadActivity.context.getString(R.string.video_author), userProfile.displayUsername));
  }

}
