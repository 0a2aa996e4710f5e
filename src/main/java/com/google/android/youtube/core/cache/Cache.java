/*
 * Maps request keys to responses; removeMatching lets a write clear every response it made stale
 * in a single call.
 */
package com.google.android.youtube.core.cache;

import com.google.android.youtube.core.utils.RequestMatcher;

/**
 * Responses kept under their requests.
 */
public interface Cache {

  Object get(Object key);

  void put(Object key, Object value);

  void remove(Object key);

  /** Removes every entry whose key the matcher matches. */
  void removeMatching(RequestMatcher matcher);
}
