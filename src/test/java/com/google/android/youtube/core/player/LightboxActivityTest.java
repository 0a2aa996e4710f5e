/*
 * Launches LightboxActivity through Start against a StandInServer that is started before each test
 * and stopped after it. The intent carries a list of video ids and a current_index of 1, so
 * playback begins at the second id. assertPlays checks that the stream comes from the server's
 * /streams/<id>/ path and that the player is playing, and playToTheEnd moves the main looper on by
 * the current video's duration. The tests cover moving on to the next video, resuming after the
 * activity is covered and shown again, and blocking playback after a run of four videos.
 */
package com.google.android.youtube.core.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.youtube.Start;
import com.google.android.youtube.server.StandInServer;
import com.google.fndroid.youtube.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The lightbox plays a list of videos from an index, one after the other. */
@RunWith(RobolectricTestRunner.class)
public class LightboxActivityTest {

  private final StandInServer server = new StandInServer();
  private String base;

  @Before
  public void startServer() throws Exception {
    // start returns the server's base URL, against which stream URLs are matched.
    base = server.start();
  }

  @After
  public void stopServer() {
    server.stop();
  }

  private Activity lightbox(String... videos) throws Exception {
    // current_index 1 selects the second id in the list.
    return Start.launch(server, new Intent(RuntimeEnvironment.getApplication(),
        LightboxActivity.class).putExtra("current_index", 1)
        .putStringArrayListExtra("video_ids", new ArrayList<String>(Arrays.asList(videos))));
  }

  private void assertPlays(String video) throws Exception {
    assertTrue(Start.stream().startsWith(base + "/streams/" + video + "/"));
    assertTrue(Start.player().isPlaying());
  }

  private static void playToTheEnd() throws Exception {
    // Moves the looper clock by the playing video's full duration, then lets Start finish the work
    // that follows.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Start.player().getDuration()));
    Start.settle();
  }

  @Test
  public void theLightboxPlaysTheVideoAtTheIndexThenTheNext() throws Exception {
    // Index 1 is dogs1; when it ends, playback moves on to goal1.
    lightbox("cats1", "dogs1", "goal1");
    assertPlays("dogs1");
    playToTheEnd();
    assertPlays("goal1");
  }

  @Test
  public void aVideoCoveredAndShownAgainPlaysOnFromWhereItStopped() throws Exception {
    Activity lightbox = lightbox("cats1", "dogs1");
    // Plays a minute of dogs1 before the activity is covered and shown again.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
    Start.coverAndShow(lightbox);
    // the player's layers: surface, branding, captions, controls (play/pause first), ad, live
    ViewGroup player = (ViewGroup) ((ViewGroup) lightbox.findViewById(android.R.id.content))
        .getChildAt(0);
    ((ViewGroup) player.getChildAt(3)).getChildAt(0).performClick();
    // After pressing play/pause, the same video resumes from at least the 60000 it had reached,
    // not from the start.
    Start.settle();
    assertPlays("dogs1");
    assertTrue(Start.player().getCurrentPosition() >= 60000);
  }

  @Test
  public void aFourthModeratedAutoplayWithinAnHourIsBlocked() throws Exception {
    // From index 1 the loop plays four videos to their end; moving on to the sixth entry instead
    // shows the restriction toast and finishes the activity.
    Activity lightbox = lightbox("cats1", "vevo1", "vevo2", "vevo3", "vevo1", "vevo2");
    for (String video : new String[] {"vevo1", "vevo2", "vevo3", "vevo1"}) {
      assertPlays(video);
      playToTheEnd();
    }
    assertEquals(lightbox.getString(R.string.autoplay_restriction),
        ShadowToast.getTextOfLatestToast());
    assertTrue(lightbox.isFinishing());
  }
}
