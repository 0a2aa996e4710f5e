/*
 * Carries the request back with each outcome, so one callback can serve many requests.
 */
package com.google.android.youtube.core.async;

/**
 * Receives the result of an asynchronous request: either a response or an error, for the request
 * that was sent.
 */
public interface Callback<R, S> {

  void onSuccess(R request, S response);

  void onError(R request, Exception exception);

}
