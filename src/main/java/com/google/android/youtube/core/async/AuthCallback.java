package com.google.android.youtube.core.async;

import com.google.android.youtube.core.model.UserAuth;

/**
 * A Callback containing the callbacks to be notified of authentication events.
 */
public interface AuthCallback {

  void onCancel();

  /**
   * Also called when the profile lookup fails, with the unchanged UserAuth.
   */
  void onAuth(UserAuth userAuth);

  void onError(Exception exception);

}
