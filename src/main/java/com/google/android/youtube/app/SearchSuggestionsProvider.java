/*
 * Stores recent queries for the search suggestions. YouTubeApplication builds its
 * SearchRecentSuggestions from the same AUTHORITY and MODE, so both refer to one store, and query
 * mode keeps a single line per query.
 */
package com.google.android.youtube.app;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Keeps the recent search queries that the search box suggests.
 */
public final class SearchSuggestionsProvider extends SearchRecentSuggestionsProvider {

  public static final String AUTHORITY = "com.google.fndroid.youtube.SearchSuggestionsProvider";
  public static final int MODE = DATABASE_MODE_QUERIES;

  public SearchSuggestionsProvider() {
    setupSuggestions(AUTHORITY, MODE);
  }
}
