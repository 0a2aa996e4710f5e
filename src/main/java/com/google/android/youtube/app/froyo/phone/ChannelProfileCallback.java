/*
 * Handles the result of loading a channel's user profile for ChannelActivity. Success binds the
 * profile view, stores the profile, enables subscribing and refreshes the views; any failure shows
 * an error and closes the activity.
 */
package com.google.android.youtube.app.froyo.phone;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.model.UserProfile;
import com.google.fndroid.youtube.R;

import java.net.HttpURLConnection;

import org.apache.http.client.HttpResponseException;

final class ChannelProfileCallback implements Callback {
  final ChannelActivity channelActivity;

  ChannelProfileCallback(ChannelActivity channelActivity) {
    this.channelActivity = channelActivity;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    L.error("Error retrieving user profile", exception);
    // -1 means "no HTTP status", so an exception that is not an HttpResponseException always takes
    // the generic error branch.
    int statusCode = -1;
    if (exception instanceof HttpResponseException) {
      statusCode = ((HttpResponseException) exception).getStatusCode();
    }
    if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
      ExceptionUtil.showError(channelActivity, R.string.channel_not_public);
    } else {
      ExceptionUtil.showError(channelActivity, exception);
    }
    // Runs after both kinds of error, so a failed profile load always ends the screen.
    channelActivity.finish();
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    UserProfile userProfile = (UserProfile) response;
    channelActivity.profileView.bind(userProfile);
    // Stored before refreshViews runs below, so the refresh sees the new profile.
    channelActivity.userProfile = userProfile;
    channelActivity.subscribeButton.setEnabled(true);
    ChannelActivity.refreshViews(channelActivity);
  }

}
