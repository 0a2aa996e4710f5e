/*
 * Drives the browse flow end to end against a StandInServer: the home activity's browse menu item
 * starts an activity, Start.launch brings it up with the server, and the test checks the
 * categories list, a chosen category's videos and the back key through the rendered texts. The
 * server field is new for each test instance and stopServer stops it after every test, so each
 * test must call start before it launches anything.
 */
package com.google.android.youtube.app.froyo.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.android.youtube.Start;
import com.google.android.youtube.server.StandInServer;
import com.google.fndroid.youtube.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu's browse lists the categories; one shows its videos, back the list again. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

  /**
   * JUnit builds a new test instance for every test method, so each test gets its own server.
   */
  private final StandInServer server = new StandInServer();

  @After
  public void stopServer() {
    server.stop();
  }

  @Test
  public void aCategoryFromTheMenuShowsItsVideos() throws Exception {
    server.start();
    Activity home = Start.launch(server,
        new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    shadowOf(home).clickMenuItem(R.id.menu_browse);
    Activity browse = Start.launch(server, shadowOf(home).getNextStartedActivity());
    ListView categories = browse.findViewById(R.id.categories);
    // The deprecated category is left out.
    assertEquals("  * Comedy\n  * Film & Animation\n  * Music\n  * News & Politics\n"
        + "  * People & Blogs\n  * Pets & Animals\n  * Sports\n  * Travel & Events\n",
        Start.texts(categories));

    // Position 5 counts from zero, so it picks the sixth row, Pets & Animals, which the next
    // assertion expects as the title; the id argument is given the same value as the position.
    categories.performItemClick(null, 5, 5);
    Start.settle();
    assertEquals("Pets & Animals\n  * Dog learns to surf|Bob Marsh · 5400 views\n"
        + "  * Cats at play|Alice Reed · 1200 views\n",
        Start.texts(browse.findViewById(R.id.action_bar_title)) + Start.texts(
            browse.findViewById(R.id.videos)));
    browse.onBackPressed();
    assertEquals("Browse\n", Start.texts(browse.findViewById(R.id.action_bar_title)));
    assertEquals(View.VISIBLE, categories.getVisibility());
  }
}
