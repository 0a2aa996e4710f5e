/*
 * Reports an unsubscribe request on ChannelActivity: errors are shown, while success shows a
 * toast, clears the stored subscription and updates the subscription state.
 */
package com.google.android.youtube.app.froyo.phone;

import android.widget.Toast;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.utils.Util;
import com.google.fndroid.youtube.R;

final class UnsubscribeCallback implements Callback {
  final ChannelActivity channelActivity;

  UnsubscribeCallback(ChannelActivity channelActivity) {
    this.channelActivity = channelActivity;
  }

  @Override
  public final void onError(Object request, Exception exception) {
    ExceptionUtil.showError(channelActivity, exception);
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    Util.showToast(channelActivity, R.string.unsubscribed, Toast.LENGTH_LONG);
    // Cleared before updateSubscriptionState, so the update sees the channel as unsubscribed.
    ChannelActivity.setSubscription(channelActivity, null);
    channelActivity.updateSubscriptionState();
  }

}
