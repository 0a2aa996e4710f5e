/*
 * Inflates main_menu and maps each of its item ids to an action: search goes to a SearchHandler
 * built here over the same activity and panel host, and every other item goes straight to
 * PanelHost. The two public methods match the activity's menu callbacks and return what those
 * callbacks expect.
 */
package com.google.android.youtube.app.froyo.phone.search;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.youtube.app.PanelHost;
import com.google.fndroid.youtube.R;

/**
 * The options menu that every phone screen shares: search, and the screens that the panel host
 * opens.
 */
public final class MenuHelper {

  private final Activity activity;
  private final PanelHost panelHost;
  private final SearchHandler searchHandler;

  public MenuHelper(Activity activity, PanelHost panelHost) {
    this.activity = activity;
    this.panelHost = panelHost;
    this.searchHandler = new SearchHandler(activity, panelHost);
  }

  public boolean onCreateOptionsMenu(Menu menu) {
    activity.getMenuInflater().inflate(R.menu.main_menu, menu);
    // Returning true lets the menu be shown.
    return true;
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_search:
        searchHandler.launchSearch();
        return true;
      case R.id.menu_home:
        panelHost.showHome();
        return true;
      case R.id.menu_browse:
        panelHost.showCategories();
        return true;
      case R.id.menu_my_channel:
        panelHost.showMyChannel();
        return true;
      case R.id.menu_settings:
        panelHost.showSettings();
        return true;
      default:
        // An unknown id returns false, leaving the selection unconsumed for the activity to
        // handle.
        return false;
    }
  }
}
