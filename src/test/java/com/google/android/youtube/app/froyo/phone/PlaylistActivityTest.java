/*
 * Covers the playlist screen against a StandInServer, opened in two ways: from a row of the
 * signed-in user's own channel, and from a shared link whose query names the playlist. The first
 * test also plays from a row, which passes the position and the playlist feed URI to the watch
 * screen, and then removes a video through the row's toolbar. The second shows that the id is read
 * from either the p or the list parameter, and that a private playlist opened without an account
 * shows no content and no toast.
 */
package com.google.android.youtube.app.froyo.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.AdapterView;

import com.google.android.youtube.Start;
import com.google.android.youtube.server.StandInServer;
import com.google.fndroid.youtube.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A playlist from my channel, played from a row, a video removed from it. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {

  private final StandInServer server = new StandInServer();

  @After
  public void stopServer() {
    server.stop();
  }

  @Test
  public void myPlaylistShowsPlaysFromARowAndLosesARemovedVideo() throws Exception {
    String base = server.start();
    Activity channel = Start.launch(server,
        MyChannelActivity.createIntent(RuntimeEnvironment.getApplication()));
    Start.chooseAccount("alice@example.com");
    ((AdapterView<?>) channel.findViewById(R.id.playlists)).performItemClick(null, 2, 2);
    Activity playlist = Start.launch(server, shadowOf(channel).getNextStartedActivity());
    assertEquals("Cute animals\nPets being pets\nBy alice · 2 videos\n"
        + "  * Cats at play|Alice Reed · 1200 views\n"
        + "  * Dog learns to surf|Bob Marsh · 5400 views\nVideos\n",
        Start.texts(playlist.getWindow().getDecorView()));

    AdapterView<?> videos = playlist.findViewById(R.id.playlist);
    videos.performItemClick(null, 1, 1);
    Intent watch = shadowOf(playlist).getNextStartedActivity();
    // Row 1 is the second video, so playback starts at position 1 of the same playlist feed.
    assertEquals(1, watch.getIntExtra("playlist_start_position", -1));
    assertEquals(base + "/feeds/api/playlists/PLA1",
        watch.getParcelableExtra("playlist_uri").toString());

    videos.getAdapter().getView(1, null, videos).findViewById(R.id.more).performClick();
    Start.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Remove from playlist")
        .performClick();
    Start.settle();
    assertEquals("Removed from the playlist", ShadowToast.getTextOfLatestToast());
    // After settling, the open list has lost the removed row without the screen being reopened.
    assertEquals("  * Cats at play|Alice Reed · 1200 views\n", Start.texts(videos));
  }

  @Test
  public void aLinkOpensThePlaylistByItsIdAndAPrivateOneShowsNothing() throws Exception {
    server.start();
    Activity shared = Start.launch(server, new Intent(Intent.ACTION_VIEW,
        Uri.parse("http://127.0.0.1/playlist?p=PLB1"), RuntimeEnvironment.getApplication(),
        PlaylistActivity.class));
    assertEquals("Sports moments\nGoals and waves\nBy bob · 2 videos\n"
        + "  * Last minute goal|Bob Marsh · 22000 views\n"
        + "  * Dog learns to surf|Bob Marsh · 5400 views\nVideos\n",
        Start.texts(shared.getWindow().getDecorView()));

    // PLA2 is a private playlist and no account was chosen, so the header stays empty and only the
    // tab label is left; the missing toast shows this is not treated as an error.
    Activity hidden = Start.launch(server, new Intent(Intent.ACTION_VIEW,
        Uri.parse("http://127.0.0.1/playlist?list=PLA2"), RuntimeEnvironment.getApplication(),
        PlaylistActivity.class));
    assertEquals("Videos\n", Start.texts(hidden.getWindow().getDecorView()));
    assertNull(ShadowToast.getTextOfLatestToast());
  }
}
