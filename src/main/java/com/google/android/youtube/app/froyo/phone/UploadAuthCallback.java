/*
 * Auth callback for the upload click listener: after sign-in succeeds, it stores the UserAuth on
 * the listener's activity, logs an "Upload" event and opens the upload flow.
 */
package com.google.android.youtube.app.froyo.phone;

import android.content.Context;

import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.ui.DefaultAuthCallback;
import com.google.android.youtube.core.utils.DeviceUtils;

final class UploadAuthCallback extends DefaultAuthCallback {
  final MyChannelUploadClickListener parent;

  UploadAuthCallback(MyChannelUploadClickListener listener, Context context) {
    super(context);

    this.parent = listener;
  }

  @Override
  public final void onAuth(UserAuth userAuth) {
    // The auth is stored before the upload opens, so the activity already holds the new
    // credentials.
    this.parent.activity.userAuth = userAuth;
    this.parent.activity.getAnalytics().trackEvent("Upload");
    DeviceUtils.openUpload(this.parent.activity);
  }
}
