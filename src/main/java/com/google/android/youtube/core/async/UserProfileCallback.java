package com.google.android.youtube.core.async;

import android.text.TextUtils;

import com.google.android.youtube.core.model.UserAuth;
import com.google.android.youtube.core.model.UserProfile;

/**
 * A Callback that completes the UserAuth of a GDataRequest with the username from the fetched
 * UserProfile.
 */
final class UserProfileCallback implements Callback {
  final UserAuthorizer authorizer;
  private final AuthCallback callback;

  UserProfileCallback(final UserAuthorizer authorizer, final AuthCallback callback) {
    this.authorizer = authorizer;
    this.callback = callback;
  }

  @Override
  public final void onError(final Object request, final Exception exception) {
    // A failed profile fetch still counts as authenticated. This callback's onError is never
    // reached from here.
    GDataRequest dataRequest = (GDataRequest) request;
    // Since we cannot acquire the username, pass the UserAuth found in the request.
    callback.onAuth(dataRequest.userAuth);
  }

  @Override
  public final void onSuccess(final Object request, final Object response) {
    GDataRequest dataRequest = (GDataRequest) request;
    UserProfile profile = (UserProfile) response;
    // We only care about the username here.
    String username = profile.isLightweight ? null : profile.username;
    // The original UserAuth is reused when the username is unchanged, and no new object is built.
    UserAuth userAuth = dataRequest.userAuth;
    // If the username contained in the response is identical to the original userAuth, then skip.
    if (!TextUtils.equals(username, dataRequest.userAuth.username)) {
      // Else, construct a new UserAuth with the new username.
      userAuth =
          new UserAuth(dataRequest.userAuth.accountName, username, dataRequest.userAuth.authMethod,
              dataRequest.userAuth.authToken);

      // Update the username field of the authorizer.
      synchronized (authorizer) {
        // If the authorizer UserAuth is null or the username is not identical, update the reference.
        if (authorizer.userAuth == null ||
            !TextUtils.equals(username, authorizer.userAuth.username)) {
          // The check and assignment are atomic only against code that also locks the authorizer.
          // If the username already matches, the existing object is kept.
          authorizer.userAuth = userAuth;
        }
      }
    }
    // Delivered outside the lock.
    callback.onAuth(userAuth);
  }
}
