/*
 * Puts each response into the primary cache and lets the expander derive further entries into the
 * secondary cache. Reads and removals touch the primary only: get never looks in the secondary,
 * and entries derived there stay after their source is removed.
 */
package com.google.android.youtube.core.cache;

import com.google.android.youtube.core.utils.RequestMatcher;

/**
 * A cache whose entries are also split, by the expander, into a second cache.
 */
public final class ExpandingCache implements Cache {

  private final Cache primary;
  private final Cache secondary;
  private final CacheExpander expander;

  public ExpandingCache(Cache primary, Cache secondary, CacheExpander expander) {
    this.primary = primary;
    this.secondary = secondary;
    this.expander = expander;
  }

  @Override
  public Object get(Object key) {
    return primary.get(key);
  }

  @Override
  public void put(Object key, Object value) {
    primary.put(key, value);
    // The primary is written first, so the expander runs after the full response is stored; the
    // key is passed as the request.
    expander.expand(key, value, secondary);
  }

  @Override
  public void remove(Object key) {
    primary.remove(key);
  }

  @Override
  public void removeMatching(RequestMatcher matcher) {
    primary.removeMatching(matcher);
  }
}
