/*
 * SearchLauncher that starts a search through the activity's onSearchRequested, with null as the
 * third constructor argument.
 */
package com.google.android.youtube.app.froyo.phone.search;

import android.app.Activity;

import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.app.ui.SearchLauncher;

public final class SearchHandler extends SearchLauncher
{
  public SearchHandler(Activity activity, PanelHost panelHost)
  {
    super(activity, panelHost, null);
  }

  @Override
  protected final void launchSearch()
  {
    this.activity.onSearchRequested();
  }
}
