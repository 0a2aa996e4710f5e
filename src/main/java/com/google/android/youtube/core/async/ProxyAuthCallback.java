/*
 * Forwards authentication outcomes to an AuthCallback, building the UserAuth on success with the
 * authorizer's current username.
 */
package com.google.android.youtube.core.async;

import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.model.UserAuth.AuthMethod;

final class ProxyAuthCallback extends BaseAuthCallback {

  private final AuthCallback callback;
  final UserAuthorizer authorizer;

  public ProxyAuthCallback(UserAuthorizer userAuthorizer, AuthCallback callback) {
    super(userAuthorizer);
    this.authorizer = userAuthorizer;
    this.callback = callback;
  }

  @Override
  public final void onAuthenticated(String account, AuthMethod method, String token) {
    callback.onAuth(new UserAuth(account, authorizer.getUsername(), method, token));
  }

  @Override
  public final void onCancel() {
    // Cancel and error both clear the authorizer's pending request before notifying the callback;
    // success does not clear it here.
    authorizer.clearPendingRequest();
    callback.onCancel();
  }

  @Override
  public final void onError(Exception exception) {
    authorizer.clearPendingRequest();
    callback.onError(exception);
  }
}
