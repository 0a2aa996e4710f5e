/*
 * Opens the search UI from the results screen's search button by calling onSearchRequested on
 * ResultsActivity.
 */
package com.google.android.youtube.app.froyo.phone;

import android.view.View;

final class SearchButtonClickListener implements View.OnClickListener {
  final ResultsActivity resultsActivity;

  SearchButtonClickListener(ResultsActivity resultsActivity) {
    this.resultsActivity = resultsActivity;
  }

  @Override
  public final void onClick(View view) {
    resultsActivity.onSearchRequested();
  }

}
