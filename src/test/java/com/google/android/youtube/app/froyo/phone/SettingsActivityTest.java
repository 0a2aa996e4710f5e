package com.google.android.youtube.app.froyo.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.widget.ListView;

import com.google.android.youtube.Start;
import com.google.android.youtube.server.StandInServer;
import com.google.fndroid.youtube.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The SafeSearch mode chosen in the menu's settings is kept and used by searches; clearing
 * the data puts it back, with the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

  private final StandInServer server = new StandInServer();

  @After
  public void stopServer() {
    server.stop();
  }

  /**
   * Sends the query to ResultsActivity as an ACTION_SEARCH intent and returns the result list's
   * texts as one string, so whole answers can be compared at once.
   */
  private String search(String query) throws Exception {
    Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)
        .setClass(RuntimeEnvironment.getApplication(), ResultsActivity.class);
    return Start.texts(Start.launch(server, search).findViewById(R.id.videos));
  }

  @Test
  public void theSafeSearchModeIsKeptForSearchesUntilTheDataIsCleared() throws Exception {
    server.start();
    // The default mode returns one row for "comedy". After "Don't filter" is chosen, the same
    // query returns that row plus a second one, so this string is reused as the prefix of the
    // longer answer.
    String moderate = "  * Stand-up in five minutes|Alice Reed · 9100 views\n";
    assertEquals(moderate, search("comedy"));
    Activity home = Start.launch(server,
        new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    shadowOf(home).clickMenuItem(R.id.menu_settings);
    Activity settings = Start.launch(server, shadowOf(home).getNextStartedActivity());
    settings.findViewById(R.id.safe_search).performClick();
    ListView modes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    // Row 0 of the mode list is the one whose summary reads "Don't filter", as the assertion after
    // settling shows.
    modes.performItemClick(null, 0, 0);
    Start.settle();
    assertEquals("Don't filter\n", Start.texts(settings.findViewById(R.id.safe_search_summary)));
    assertEquals(moderate + "  * After dark|Bob Marsh · 800 views\n", search("comedy"));

    assertEquals("comedy\n", ResultsActivityTest.suggestions(""));
    settings.findViewById(R.id.clear_data).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
        .performClick();
    Start.settle();
    assertEquals("Moderate\n", Start.texts(settings.findViewById(R.id.safe_search_summary)));
    assertEquals("", ResultsActivityTest.suggestions(""));
    assertEquals(moderate, search("comedy"));
  }
}
