/*
 * Receives authorization outcomes: a UserAuth with the activity it was obtained in, or a
 * cancellation.
 */
package com.google.android.youtube.core.async;

import android.app.Activity;

import com.google.android.youtube.core.model.UserAuth;

public interface AuthorizerListener {

  void onAuthorized(Activity activity, UserAuth userAuth);

  void onCancelled();

}
