package com.google.android.youtube.app.ui;

import android.app.Activity;
import android.view.View;

import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.core.utils.Preconditions;

/**
 * Starts a search when its search button is clicked. Subclasses decide how the search is asked
 * for.
 */
public abstract class SearchLauncher implements View.OnClickListener {

  protected final Activity activity;
  protected final PanelHost panelHost;

  /**
   * @param searchButton the button that launches the search, or null when something else calls
   *     launchSearch
   */
  protected SearchLauncher(Activity activity, PanelHost panelHost, View searchButton) {
    this.activity = Preconditions.checkNotNull(activity, "activity can't be null");
    this.panelHost = panelHost;
    if (searchButton != null) {
      searchButton.setOnClickListener(this);
    }
  }

  @Override
  public void onClick(View view) {
    launchSearch();
  }

  protected abstract void launchSearch();
}
