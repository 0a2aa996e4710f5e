/*
 * Reports the result of a subscribe request on ChannelActivity. Success shows the message given at
 * construction and updates the subscription state; errors are split by their HTTP status.
 */
package com.google.android.youtube.app.froyo.phone;

import android.widget.Toast;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

import java.net.HttpURLConnection;

import org.apache.http.client.HttpResponseException;

final class SubscribeCallback implements Callback {
  final ChannelActivity channelActivity;
  private final String message;

  public SubscribeCallback(ChannelActivity channelActivity, String message) {
    this.channelActivity = channelActivity;
    this.message = message;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    // A 400 Bad Request is taken to mean an existing subscription, so only the already-subscribed
    // toast is shown and dialog 12 stays in place.
    if (exception instanceof HttpResponseException
        && ((HttpResponseException) exception).getStatusCode()
            == HttpURLConnection.HTTP_BAD_REQUEST) {
      String text = channelActivity.getString(R.string.already_subscribed);
      Util.showTextToast(channelActivity, text, Toast.LENGTH_LONG);
    } else {
      // Every other error removes dialog 12 before the error is shown.
      channelActivity.removeDialog(12);
      ExceptionUtil.showError(channelActivity, exception);
    }
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    Util.showTextToast(channelActivity, message, Toast.LENGTH_LONG);
    channelActivity.updateSubscriptionState();
  }

}
