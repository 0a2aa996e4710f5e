/*
 * Abstract base that holds the activity, checked non-null at construction; each subclass
 * implements launchSearch.
 */
package com.google.android.youtube.app.ui;

import android.app.Activity;
import android.view.View;

import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.core.utils.Preconditions;

/**
 * Starts a search. Subclasses decide how the search is asked for.
 */
public abstract class SearchLauncher {

  protected final Activity activity;

  protected SearchLauncher(Activity activity, PanelHost panelHost, View searchButton) {
    // A null activity fails at once through Preconditions.
    this.activity = Preconditions.checkNotNull(activity, "activity can't be null");
  }

  protected abstract void launchSearch();
}
