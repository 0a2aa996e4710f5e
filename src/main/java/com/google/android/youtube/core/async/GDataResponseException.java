/*
 * Carries the status and raw error body of a failed API call. As an HttpResponseException it is
 * also an IOException, so IOException handlers catch it.
 */
package com.google.android.youtube.core.async;

import org.apache.http.client.HttpResponseException;

/**
 * An HTTP error status from the GData API, with the &lt;errors&gt; document of its body.
 */
public final class GDataResponseException extends HttpResponseException {

  private final String errors;

  public GDataResponseException(int statusCode, String reasonPhrase, String errors) {
    // The message reads e.g. "403 Forbidden".
    super(statusCode, statusCode + " " + reasonPhrase);
    this.errors = errors;
  }

  /** True when the account has no channel yet and must create one (a username) first. */
  public boolean containsYouTubeSignupRequiredError() {
    // A plain substring test on the raw body; a null body never matches.
    return errors != null && errors.contains("<code>signup_required</code>");
  }
}
