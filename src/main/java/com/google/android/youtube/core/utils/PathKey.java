/*
 * Matches requests by testing whether one exact segment appears anywhere in the request URI's
 * path.
 */
package com.google.android.youtube.core.utils;

import com.google.android.youtube.core.async.GDataRequest;

/**
 * Matches the requests whose URI path has the given segment, e.g. "uploads".
 */
public final class PathKey implements RequestMatcher {

  private final String pathSegment;

  public PathKey(String pathSegment) {
    this.pathSegment = Preconditions.checkNotNull(pathSegment, "pathSegment can't be null");
  }

  @Override
  public boolean matches(Object request) {
    // The cast is unchecked, so anything that is not a GDataRequest throws ClassCastException;
    // segment comparison is exact and case-sensitive.
    return ((GDataRequest) request).uri.getPathSegments().contains(pathSegment);
  }
}
