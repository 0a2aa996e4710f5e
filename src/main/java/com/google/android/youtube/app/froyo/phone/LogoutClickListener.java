/*
 * Click handler that records a "Logout" analytics event, signs the user out through the activity's
 * authorizer, and then refreshes the panel host.
 */
package com.google.android.youtube.app.froyo.phone;

import android.view.View;

final class LogoutClickListener implements View.OnClickListener {
  final MyChannelActivity activity;

  LogoutClickListener(MyChannelActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    this.activity.getAnalytics().trackEvent("Logout");
    this.activity.userAuthorizer.signOut();
    // Refresh runs last, after the sign-out call has returned.
    this.activity.getPanelHost().refresh();
  }
}
