/*
 * Matches GData requests whose URI key from Util.getUriKey equals the key captured at
 * construction; KeyedRequestLoader creates one per request.
 */
package com.google.android.youtube.core.cache;

import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.utils.RequestMatcher;
import com.google.android.youtube.core.utils.Util;

final class RequestKeyMatcher implements RequestMatcher
{

  final KeyedRequestLoader owner;
  final String requestKey;

  RequestKeyMatcher(KeyedRequestLoader keyedRequestLoader, String uriKey)
  {
    this.owner = keyedRequestLoader;
    this.requestKey = uriKey;
  }

  @Override
  public final boolean matches(Object item)
  {
    GDataRequest request = (GDataRequest) item;
    // requestKey is the receiver of equals, so a null key throws, while a request whose URI key is
    // null simply fails to match.
    return requestKey.equals(Util.getUriKey(request.uri));
  }

}
