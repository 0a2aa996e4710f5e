/*
 * Entry point for authenticated fetches: each request must be a GDataRequest with a non-null
 * userAuth, and each fetch gets a fresh RetryCallback, so retry state is kept per request.
 */
package com.google.android.youtube.core.async;

import com.google.android.youtube.core.utils.Preconditions;

/**
 * A FeedFetcher that forwards GDataRequest with UserAuth and automatically retries in case of error
 * 401.
 */
final class RetryingRequestSender implements FeedFetcher {

  /**
   * RetryCallback reads delegate and authorizer directly to renew the token and resend.
   */
  final FeedFetcher delegate;
  final UserAuthorizer authorizer;

  public RetryingRequestSender(UserAuthorizer authorizer, FeedFetcher delegate) {
    this.authorizer = authorizer;
    this.delegate = delegate;
  }

  @Override
  public final void fetch(Object request, Callback callback) {
    GDataRequest dataRequest = (GDataRequest) request;
    Preconditions.checkNotNull(dataRequest.userAuth,
        "attempted a retrying request with an empty userAuth");
    delegate.fetch(dataRequest, new RetryCallback(this, callback, dataRequest));
  }

}
