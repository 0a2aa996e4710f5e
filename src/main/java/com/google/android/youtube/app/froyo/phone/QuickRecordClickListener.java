/*
 * On a click from the home screen, logs a "QuickRecord" analytics event and then starts the
 * device's video capture through DeviceUtils.
 */
package com.google.android.youtube.app.froyo.phone;

import android.view.View;

import com.google.android.youtube.core.utils.DeviceUtils;

final class QuickRecordClickListener implements View.OnClickListener {
  final HomeActivity homeActivity;

  QuickRecordClickListener(HomeActivity homeActivity) {
    this.homeActivity = homeActivity;
  }

  @Override
  public final void onClick(View view) {
    homeActivity.getAnalytics().trackEvent("QuickRecord");
    DeviceUtils.startVideoCapture(homeActivity);
  }

}
