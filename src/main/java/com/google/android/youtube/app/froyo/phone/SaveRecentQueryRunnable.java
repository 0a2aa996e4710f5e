/*
 * Holds a search query and the suggestions store, so the query can be added to the recent search
 * suggestions whenever the runnable is run.
 */
package com.google.android.youtube.app.froyo.phone;

import android.provider.SearchRecentSuggestions;

final class SaveRecentQueryRunnable implements Runnable {
    private final SearchRecentSuggestions suggestions;
    private final String query;

    public SaveRecentQueryRunnable(SearchRecentSuggestions suggestions, String query) {
      this.suggestions = suggestions;
      this.query = query;
    }

    @Override
    public final void run() {
      suggestions.saveRecentQuery(query, null);
    }

}
