/*
 * Keeps responses in an access-ordered LinkedHashMap and synchronizes every operation on the
 * cache, so reads count as use and the entry untouched the longest goes first.
 */
package com.google.android.youtube.core.cache;

import com.google.android.youtube.core.utils.RequestMatcher;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An in-memory cache of a fixed capacity that drops the least recently used entry when full.
 */
public final class BoundedCache implements Cache {

  private final LinkedHashMap<Object, Object> map;

  public BoundedCache(final int capacity) {
    // The true flag orders entries by access; e.g. with capacity 2, put A, put B, get A, put C
    // evicts B.
    map = new LinkedHashMap<Object, Object>(capacity, 0.75f, true) {
      @Override
      protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
        // This is checked after each put, so the map briefly holds capacity plus one entries
        // before it drops the eldest.
        return size() > capacity;
      }
    };
  }

  @Override
  public synchronized Object get(Object key) {
    return map.get(key);
  }

  @Override
  public synchronized void put(Object key, Object value) {
    map.put(key, value);
  }

  @Override
  public synchronized void remove(Object key) {
    map.remove(key);
  }

  @Override
  public synchronized void removeMatching(RequestMatcher matcher) {
    // Removal goes through the iterator, because removing through the map mid-loop would throw
    // ConcurrentModificationException.
    for (Iterator<Object> keys = map.keySet().iterator(); keys.hasNext();) {
      if (matcher.matches(keys.next())) {
        keys.remove();
      }
    }
  }
}
