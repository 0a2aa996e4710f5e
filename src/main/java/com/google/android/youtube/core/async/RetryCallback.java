/*
 * Wraps a callback for one GDataRequest sent through RetryingRequestSender. On a 401 it renews the
 * auth token once and resends a copy of the request with the new token through the parent's
 * delegate, using itself as the callback; a second 401 calls handleUnauthorized before passing the
 * error on. A signup-required error skips the retry entirely. Every result reaches the wrapped
 * callback with the original request, not the resent copy.
 */
package com.google.android.youtube.core.async;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.L;
import com.google.android.youtube.core.model.UserAuth;

import java.net.HttpURLConnection;

/**
 * A callback used to retry a Request, if the Exception includes a 401 error.
 */
final class RetryCallback implements Callback {

  final Callback callback;
  /**
   * Set on the first 401 and never reset, which limits renewal to one per RetryCallback.
   */
  private boolean retried;

  final GDataRequest request;
  final RetryingRequestSender parent;

  RetryCallback(RetryingRequestSender parent, Callback callback, GDataRequest request) {
    this.parent = parent;
    this.callback = callback;
    this.request = request;
  }

  @Override
  public final void onError(final Object request, final Exception exception) {
    GDataRequest dataRequest = (GDataRequest) request;

    // Check for YouTube signup error so user can be prompted to signup
    // for a full YouTube account.
    if (exception instanceof GDataResponseException) {
      GDataResponseException responseException = (GDataResponseException) exception;
      if (responseException.containsYouTubeSignupRequiredError()) {
        L.warn("operation needs a full YouTube account");
        this.callback.onError(this.request, responseException);
        return;
      }
    }

    if (ExceptionUtil.hasStatusCode(exception, HttpURLConnection.HTTP_UNAUTHORIZED)) {
      L.debug();
      if (!retried) {
        L.debug();
        retried = true;
        // The stale token is passed to renewAuthToken; accountName, username and authMethod are
        // copied from the failing request.
        String newToken = parent.authorizer.renewAuthToken(dataRequest.userAuth.authToken);
        UserAuth newAuth = new UserAuth(dataRequest.userAuth.accountName, dataRequest.userAuth.username,
            dataRequest.userAuth.authMethod, newToken);
        GDataRequest newReq = GDataRequest.withUserAuth(newAuth, dataRequest);
        parent.delegate.fetch(newReq, this);
        return;
      }
      L.debug();
      parent.authorizer.handleUnauthorized();
    }
    callback.onError(this.request, exception);
  }

  @Override
  public final void onSuccess(Object request, Object response) {
    callback.onSuccess(this.request, response);
  }

}
