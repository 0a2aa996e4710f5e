/*
 * Checks uploading from the home screen's record button: first an upload refused for an empty
 * title, then a private upload that succeeds, then an upload cancelled while it is still in
 * progress. Both tests reach the upload screen through record. It answers the capture request home
 * sends with the recording's uri, launches the send intent home then starts, and signs in as bob.
 * The server is started inside record, so each test calls it once before reading feeds through
 * base.
 */
package com.google.android.youtube.app.froyo.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.youtube.Start;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.server.StandInServer;
import com.google.fndroid.youtube.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A quick recording uploaded with its title, description and privacy; or cancelled. */
@RunWith(RobolectricTestRunner.class)
public class UploadActivityTest {

  private final StandInServer server = new StandInServer();
  private String base;

  @After
  public void stopServer() {
    server.stop();
  }

  /** The upload screen for the recording, as the camera's result hands it on, signed in as bob. */
  private Activity record(Uri recording) throws Exception {
    // The server starts here rather than in an @Before method, so base is only set once record has
    // run.
    base = server.start();
    Activity home = Start.launch(server,
        new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    ((ViewGroup) home.findViewById(R.id.action_bar_buttons)).getChildAt(1).performClick();
    // The second action-bar button starts the capture for a result. Handing the recording back as
    // its data is what makes home start the send intent read next.
    IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
    shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK,
        new Intent().setData(recording));
    Intent send = shadowOf(home).getNextStartedActivity();
    // Sets the send intent's component to the activity the package manager resolves it to, so that
    // activity can be launched directly.
    Activity upload = Start.launch(server, send.setComponent(send.resolveActivity(
        home.getPackageManager())));
    // The account is chosen after the screen is launched. Choosing bob is why the author line
    // reads "By Bob Marsh".
    Start.chooseAccount("bob@example.com");
    return upload;
  }

  @Test
  public void aRecordingIsUploadedAsPrivateToMyUploadsButNotWithAnEmptyTitle() throws Exception {
    File clip = File.createTempFile("clip", ".mp4");
    // The clip is 100000 zero bytes in a temporary file. The screen's default title is the file's
    // name.
    Files.write(clip.toPath(), new byte[100000]);
    Activity upload = record(Uri.fromFile(clip));
    TextView title = upload.findViewById(R.id.title);
    assertEquals("By Bob Marsh", ((TextView) upload.findViewById(R.id.author)).getText());
    assertEquals(clip.getName(), title.getText().toString());

    Button button = upload.findViewById(R.id.upload_button);
    // With an empty title the server answers 400. The button's label returns to "Upload", so the
    // same screen can be sent again.
    title.setText("");
    button.performClick();
    Start.settle();
    assertEquals("The server reported an error (400).", ShadowToast.getTextOfLatestToast());
    assertEquals("Upload", button.getText());

    title.setText("Bob's beach clip");
    ((TextView) upload.findViewById(R.id.description)).setText("Waves again.");
    ((Spinner) upload.findViewById(R.id.privacy)).setSelection(Video.Privacy.PRIVATE.ordinal());
    button.performClick();
    Start.settle();
    assertEquals(100, ((ProgressBar) upload.findViewById(R.id.progress)).getProgress());
    assertEquals("Your video was uploaded", ShadowToast.getTextOfLatestToast());
    assertTrue(upload.isFinishing());
    // A private upload is missing from the public uploads feed. It still shows first, with 0
    // views, on the signed-in My channel screen.
    assertFalse(Start.read(base + "/feeds/api/users/bob/uploads").contains("Bob's beach clip"));
    Activity channel = Start.launch(server,
        MyChannelActivity.createIntent(RuntimeEnvironment.getApplication()));
    assertTrue(Start.texts(channel.findViewById(R.id.uploads))
        .startsWith("  * Bob's beach clip|Bob Marsh · 0 views\n"));
  }

  @Test
  public void aCancelledUploadLeavesNothingOnTheServer() throws Exception {
    Uri recording = Uri.parse("content://media/external/video/media/7");
    // The latch holds every array read after the first until the cancel has been confirmed.
    CountDownLatch cancelled = new CountDownLatch(1);
    // a recording that is read slowly: the rest comes after the cancel
    shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(
        recording, new InputStream() {
          private int sent;

          // Single-byte reads see the end of the stream at once, so only array reads deliver data.
          @Override
          public int read() {
            return -1;
          }

          @Override
          public int read(byte[] bytes, int offset, int length) {
            try {
              if (sent > 0) {
                cancelled.await();
              }
            } catch (InterruptedException e) {
              return -1;
            }
            sent += length;
            return sent > 50000 ? -1 : length;
          }
        });
    Activity upload = record(recording);
    ((TextView) upload.findViewById(R.id.title)).setText("Never sent");
    Button button = upload.findViewById(R.id.upload_button);
    button.performClick();
    Start.settle();
    // The first chunk was read and the second read is blocked, so the upload is still in progress
    // when cancel is tapped.
    assertEquals("Starting upload…", button.getText());
    upload.findViewById(R.id.cancel_button).performClick();
    // Confirms the cancel dialog.
    Start.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
    // The latch is released only after the cancel, so the rest of the recording is read after the
    // upload was cancelled.
    cancelled.countDown();
    Start.settle();
    assertEquals("Upload", button.getText());
    // A cancelled upload keeps the screen open with its button reset, and the server feed holds no
    // video with that title.
    assertFalse(upload.isFinishing());
    assertFalse(Start.read(base + "/feeds/api/users/bob/uploads").contains("Never sent"));
  }
}
