/*
 * Counts a cached request as stale when its URI has the same authority and path as the given URI,
 * whatever its scheme and query.
 */
package com.google.android.youtube.core.async;

import android.net.Uri;

import com.google.android.youtube.core.utils.RequestMatcher;

/**
 * Matches the requests for the URI's resource, whatever their query (e.g. the page asked for).
 */
final class SamePathMatcher implements RequestMatcher {

  private final Uri uri;

  SamePathMatcher(Uri uri) {
    this.uri = uri;
  }

  @Override
  public boolean matches(Object request) {
    // Every key in the cache this runs over must be a GDataRequest, or the cast throws
    // ClassCastException; e.g. /a/b?page=1 and /a/b?page=2 on one host both match.
    Uri other = ((GDataRequest) request).uri;
    return uri.getAuthority().equals(other.getAuthority()) && uri.getPath().equals(other.getPath());
  }
}
