/*
 * Click handler that logs a "Rentals" event, then opens rentals for the signed-in account or shows
 * that rentals are unavailable.
 */
package com.google.android.youtube.app.froyo.phone;

import android.view.View;

import com.google.android.youtube.core.utils.DeviceUtils;

final class RentalsClickListener implements View.OnClickListener {
  final MyChannelActivity activity;

  RentalsClickListener(MyChannelActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.getAnalytics().trackEvent("Rentals");

    // The capability check decides the branch, so openRentals is reached only when canOpenRentals
    // returns true.
    if (DeviceUtils.canOpenRentals(this.activity))
      DeviceUtils.openRentals(this.activity, this.activity.userAuth.accountName);
    else
      DeviceUtils.showRentalsUnavailable(this.activity);
  }
}
