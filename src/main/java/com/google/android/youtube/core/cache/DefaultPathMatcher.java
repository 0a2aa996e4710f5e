/*
 * Request matcher that accepts a GData request when one of its URI path segments is exactly
 * "default".
 */
package com.google.android.youtube.core.cache;

import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.utils.RequestMatcher;

final class DefaultPathMatcher implements RequestMatcher
{

  final GDataCacheLoader owner;

  DefaultPathMatcher(GDataCacheLoader gdataCacheLoader)
  {
    this.owner = gdataCacheLoader;
  }

  @Override
  public final boolean matches(Object gdataRequest)
  {
    GDataRequest request = (GDataRequest) gdataRequest;
    // List.contains compares whole segments, so /users/default/uploads matches and /users/defaults
    // does not; a non-GDataRequest argument throws ClassCastException.
    return request.uri.getPathSegments().contains("default");
  }

}
