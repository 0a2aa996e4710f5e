/*
 * Routes authentication outcomes from BaseAuthCallback back to the UserAuthorizer for one
 * activity: success becomes a UserAuth passed to notifyAuthorized with that activity, while cancel
 * and error are forwarded unchanged.
 */
package com.google.android.youtube.core.async;

import android.app.Activity;

import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.model.UserAuth.AuthMethod;

/**
 * Authorizer callback for activities
 */
class ActivityAuthCallback extends BaseAuthCallback {

  protected final Activity activity;
  final UserAuthorizer authorizer;

  public ActivityAuthCallback(UserAuthorizer userAuthorizer, Activity activity) {
    super(userAuthorizer);
    this.authorizer = userAuthorizer;
    this.activity = activity;
  }

  @Override
  public void onAuthenticated(String account, AuthMethod method, String token) {
    // The username slot is null here, whereas ProxyAuthCallback fills it from
    // authorizer.getUsername().
    authorizer.notifyAuthorized(activity, new UserAuth(account, null, method, token));
  }

  @Override
  public final void onCancel() {
    authorizer.notifyCancelled();
  }

  @Override
  public final void onError(Exception exception) {
    authorizer.notifyError(exception);
  }
}
