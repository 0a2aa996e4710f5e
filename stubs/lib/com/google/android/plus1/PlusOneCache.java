// Stand-in for the +1 client library's status cache: the last known status of each URI, in memory.
package com.google.android.plus1;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public final class PlusOneCache {
  private final Map<Uri, PlusOneStatus> statuses = new HashMap<Uri, PlusOneStatus>();

  synchronized PlusOneStatus get(Uri uri) {
    return statuses.get(uri);
  }

  synchronized PlusOneStatus put(Uri uri, PlusOneStatus status) {
    statuses.put(uri, status);
    return status;
  }
}
