/*
 * UsernameCheck implements this interface, and each of its outcomes clears the store's pending
 * check before forwarding to the action's callback.
 */
package com.google.android.youtube.app;

import com.google.android.youtube.core.model.UserAuth;

/**
 * Told how the create-username dialog ended.
 */
public interface UsernameCreationListener {

  /** The username was created; the UserAuth carries it. */
  void onUsernameCreated(UserAuth userAuth);

  void onUsernameCreationFailed(Exception exception);

  void onUsernameCreationCanceled();
}
