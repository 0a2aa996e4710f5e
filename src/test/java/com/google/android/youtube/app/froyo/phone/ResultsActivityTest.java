/*
 * Searches from the home screen's search dialog and checks the results and the time filter against
 * a StandInServer, then queries the suggestions provider to see that the query was recorded.
 * Submitting the SearchView starts an ACTION_SEARCH intent, which is launched with the server as
 * the results screen, and the filter dialog's choice reloads the list. suggestions reads the
 * provider's cursor directly through the content resolver, so it needs no activity.
 */
package com.google.android.youtube.app.froyo.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.android.youtube.Start;
import com.google.android.youtube.app.SearchSuggestionsProvider;
import com.google.android.youtube.server.StandInServer;
import com.google.fndroid.youtube.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A search typed from the home screen lists the matching videos; a time filter reloads. */
@RunWith(RobolectricTestRunner.class)
public class ResultsActivityTest {

  private final StandInServer server = new StandInServer();

  @After
  public void stopServer() {
    server.stop();
  }

  @Test
  public void theSearchBoxListsMatchesAndKeepsTheQuery() throws Exception {
    server.start();
    Activity home = Start.launch(server,
        new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    ((ViewGroup) home.findViewById(R.id.action_bar_buttons)).getChildAt(0).performClick();
    // The search dialog's view uses the platform id search_view, looked up by name in the android
    // package because it is not in the app's R.
    SearchView box = ShadowDialog.getLatestDialog().findViewById(
        home.getResources().getIdentifier("search_view", "id", "android"));
    // Passing true submits the query, which starts the search activity and does not just fill in
    // the box.
    box.setQuery("lanterns", true);
    Intent search = shadowOf(home).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEARCH, search.getAction());

    Activity results = Start.launch(server, search);
    assertEquals("  * The Lanterns - Night Lights|Pop VEVO · 90000 views\n"
        + "  * The Lanterns - Harbour|Pop VEVO · 40000 views\n",
        Start.texts(results.findViewById(R.id.videos)));
    // The time filter button (dialog 2): only this week's match is left.
    ((ViewGroup) results.findViewById(R.id.action_bar_buttons)).getChildAt(0).performClick();
    ListView filters = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    // Row 1 is the second entry in the filter dialog's list, and choosing it reloads the results.
    filters.performItemClick(null, 1, 1);
    Start.settle();
    assertEquals("  * The Lanterns - Night Lights|Pop VEVO · 90000 views\n",
        Start.texts(results.findViewById(R.id.videos)));
    // Only the submitted query was recorded, so the prefix lan returns it as the single
    // suggestion.
    assertEquals("lanterns\n", suggestions("lan"));
  }

  /** The recent queries that the search box suggests for the prefix, a line each. */
  static String suggestions(String prefix) {
    // The prefix goes in as the selection argument on the SUGGEST_URI_PATH_QUERY path under the
    // provider's authority.
    Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse(
        "content://" + SearchSuggestionsProvider.AUTHORITY + "/"
        + SearchManager.SUGGEST_URI_PATH_QUERY), null, null, new String[] {prefix}, null);
    StringBuilder out = new StringBuilder();
    // Each row's first suggestion text becomes one line, so an empty cursor gives an empty string.
    while (cursor.moveToNext()) {
      out.append(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)))
          .append('\n');
    }
    cursor.close();
    return out.toString();
  }
}
