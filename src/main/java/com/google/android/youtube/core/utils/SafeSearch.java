/*
 * Stores the SafeSearch mode in SharedPreferences under one key, as the enum constant's name. It
 * reads back as MODERATE whenever nothing valid is stored.
 */
package com.google.android.youtube.core.utils;

import android.content.SharedPreferences;

/**
 * The user's SafeSearch mode, kept in the preferences, that searches filter their results by.
 */
public final class SafeSearch {

  /** In the order of the settings dialog's items. */
  public enum SafeSearchMode {
    /**
     * The saved form is name(), e.g. STRICT, not value, so renaming a constant makes saved choices
     * match nothing; they then read as MODERATE.
     */
    NONE("none"), MODERATE("moderate"), STRICT("strict");

    /** The value of a search request's safeSearch parameter. */
    public final String value;

    SafeSearchMode(String value) {
      this.value = value;
    }
  }

  private static final String KEY = "safe_search";

  private final SharedPreferences preferences;

  public SafeSearch(SharedPreferences preferences) {
    this.preferences = Preconditions.checkNotNull(preferences, "preferences can't be null");
  }

  /** MODERATE until the user chooses. */
  public SafeSearchMode getSafeSearchMode() {
    String name = preferences.getString(KEY, null);
    // Matching is by constant name; a null or unknown string matches none and falls through to the
    // default.
    for (SafeSearchMode mode : SafeSearchMode.values()) {
      if (mode.name().equals(name)) {
        return mode;
      }
    }
    return SafeSearchMode.MODERATE;
  }

  public void setSafeSearchMode(SafeSearchMode mode) {
    // A null mode throws NullPointerException at name(); commit() writes synchronously and blocks
    // the calling thread until the write ends.
    preferences.edit().putString(KEY, mode.name()).commit();
  }
}
