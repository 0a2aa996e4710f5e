package com.google.android.youtube.app.froyo.phone;

import android.widget.Toast;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

import org.apache.http.client.HttpResponseException;

final class SubscribeCallback implements Callback {
  final ChannelActivity channelActivity;
  private final String username;

  public SubscribeCallback(ChannelActivity channelActivity, String username) {
    this.channelActivity = channelActivity;
    this.username = username;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    // A 400 reply is reported as already subscribed with a toast only, and dialog 12 is left open.
    // Other errors remove dialog 12 and then show the error.
    if (exception instanceof HttpResponseException
        && ((HttpResponseException) exception).getStatusCode() == 400) {
      String text = channelActivity.getString(R.string.already_subscribed);
      Util.showTextToast(channelActivity, text, Toast.LENGTH_LONG);
    } else {
      channelActivity.removeDialog(12);
      ExceptionUtil.showError(channelActivity, exception);
    }
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    // The toast shows the string passed in as username exactly as given.
    Util.showTextToast(channelActivity, username, Toast.LENGTH_LONG);
    channelActivity.updateSubscriptionState();
  }

}
