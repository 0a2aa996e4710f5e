/*
 * Goes from the signed-in user's own channel to the edit screen of an upload, then checks loading,
 * a rejected save and an accepted save against a StandInServer. The more button on a row opens a
 * toolbar dialog, and its Edit video item starts the edit activity, which is then launched with
 * the same server. The base URL that start returns is kept so the saved video can be read back
 * from the feed directly.
 */
package com.google.android.youtube.app.froyo.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.youtube.Start;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.server.StandInServer;
import com.google.fndroid.youtube.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An upload's metadata, edited from my channel's upload toolbar. */
@RunWith(RobolectricTestRunner.class)
public class EditVideoActivityTest {

  private final StandInServer server = new StandInServer();

  @After
  public void stopServer() {
    server.stop();
  }

  @Test
  public void anUploadIsShownChangedAndSavedButNotWithAnEmptyTitle() throws Exception {
    String base = server.start();
    Activity channel = Start.launch(server,
        MyChannelActivity.createIntent(RuntimeEnvironment.getApplication()));
    Start.chooseAccount("alice@example.com");
    AdapterView<?> uploads = channel.findViewById(R.id.uploads);
    // getView builds the view for position 2, the third upload, the private draft, so that its
    // more button can be clicked.
    uploads.getAdapter().getView(2, null, uploads).findViewById(R.id.more).performClick();
    Start.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Edit video")
        .performClick();
    Activity edit = Start.launch(server, shadowOf(channel).getNextStartedActivity());
    TextView title = edit.findViewById(R.id.title);
    TextView description = edit.findViewById(R.id.description);
    Spinner privacy = edit.findViewById(R.id.privacy);
    assertEquals("Walking tour of the old town", title.getText().toString());
    assertEquals("A private draft of a walking tour.", description.getText().toString());
    assertEquals(Video.Privacy.PRIVATE, privacy.getSelectedItem());

    View save = Start.find(edit.getWindow().getDecorView(), "Save");
    // With an empty title the server answers 400, and the save button stays enabled and the screen
    // stays open, so a corrected save can follow on the same activity.
    title.setText("");
    save.performClick();
    Start.settle();
    assertEquals("The server reported an error (400).", ShadowToast.getTextOfLatestToast());
    assertTrue(save.isEnabled());
    assertFalse(edit.isFinishing());

    title.setText("Old town walk");
    description.setText("Now for everyone.");
    // The spinner's entries follow the enum's order, so ordinal selects the matching entry.
    privacy.setSelection(Video.Privacy.PUBLIC.ordinal());
    save.performClick();
    Start.settle();
    assertEquals("Video saved", ShadowToast.getTextOfLatestToast());
    assertTrue(edit.isFinishing());
    // read without signing in: the video is public now
    String video = Start.read(base + "/feeds/api/videos/tour1");
    assertTrue(video, video.contains("<title>Old town walk</title>")
        && video.contains("Now for everyone."));
  }
}
