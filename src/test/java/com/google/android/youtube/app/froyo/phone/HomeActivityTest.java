/*
 * Starts the app the way the launcher does, through the package's launch intent, and checks
 * against a StandInServer that the activity it resolves to is HomeActivity. The test then checks
 * the first rows of the home feed and the action bar's Search and Record buttons. Recording is
 * checked only as far as a camera capture intent being started for a result.
 */
package com.google.android.youtube.app.froyo.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.google.android.youtube.Start;
import com.google.android.youtube.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher shows the home feed from the server, the most viewed videos first. (Its
 * search button and menu start ResultsActivityTest, CategoriesActivityTest, SettingsActivityTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

  private final StandInServer server = new StandInServer();

  @After
  public void stopServer() {
    server.stop();
  }

  @Test
  public void theLauncherShowsTheMostPopularVideos() throws Exception {
    server.start();
    // Resolving the launch intent through the package manager also checks that the manifest makes
    // HomeActivity the launcher entry.
    Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    Activity home = Start.launch(server, launcher);

    assertTrue(home instanceof HomeActivity);
    // Each row holds the title, then the uploader with the view count, then the feed label, split
    // by bars; the lower view count comes second.
    String[] rows = Start.texts(home.findViewById(com.google.fndroid.youtube.R.id.videos))
        .split("\n");
    assertEquals("  * The Lanterns - Night Lights|Pop VEVO · 90000 views|Most popular", rows[0]);
    assertEquals("  * The Lanterns - Harbour|Pop VEVO · 40000 views|Most popular", rows[1]);
    // The quick-record button opens the camera, whose video goes to the upload screen.
    View buttons = home.findViewById(com.google.fndroid.youtube.R.id.action_bar_buttons);
    assertEquals("Search\nRecord\n", Start.texts(buttons));
    Start.find(buttons, "Record").performClick();
    assertEquals(MediaStore.ACTION_VIDEO_CAPTURE,
        shadowOf(home).getNextStartedActivityForResult().intent.getAction());
  }
}
