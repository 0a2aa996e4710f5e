/*
 * Predicate over untyped requests; each implementation decides which request type it accepts and
 * casts to it.
 */
package com.google.android.youtube.core.utils;

/**
 * Selects requests, e.g. the cache entries that a write makes stale.
 */
public interface RequestMatcher {
  boolean matches(Object request);
}
