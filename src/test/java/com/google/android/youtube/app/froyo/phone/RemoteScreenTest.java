/*
 * Sends a watch screen's video to a remote screen through a StandInServer: the chooser lists this
 * phone, the paired screens and an entry for adding one, and pairing takes a name and a code. The
 * remote's state is read from its now_playing feed as a line of state and video id, so each action
 * on the phone is checked by what the server holds. The last part stops the server and points
 * ServerConfig at its old address, so loading the chooser fails.
 */
package com.google.android.youtube.app.froyo.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.youtube.Start;
import com.google.android.youtube.core.async.ServerConfig;
import com.google.android.youtube.core.player.Tracker.Referrer;
import com.google.android.youtube.server.StandInServer;
import com.google.fndroid.youtube.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The watch screen's video sent to a TV screen, paired by its code, and played there. */
@RunWith(RobolectricTestRunner.class)
public class RemoteScreenTest {

  private final StandInServer server = new StandInServer();

  @After
  public void stopServer() {
    server.stop();
  }

  /** The screen chooser (dialog 30), from the toolbar's "Send to TV". */
  private static AdapterView<?> chooser(Activity watch) throws Exception {
    ((ViewGroup) watch.findViewById(R.id.action_bar_buttons)).getChildAt(2).performClick();
    // The third action bar button opens a menu dialog, and its Send to TV item opens the chooser
    // whose list is returned after settling.
    Start.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Send to TV")
        .performClick();
    Start.settle();
    return Start.list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
  }

  /**
   * Types the code and presses done; after a rejected code the same dialog object is used again
   * for the next try.
   */
  private static void pair(Dialog pairing, String code) throws Exception {
    TextView field = pairing.findViewById(R.id.pairing_code);
    field.setText(code);
    pairing.findViewById(R.id.done_button).performClick();
    Start.settle();
  }

  @Test
  public void aScreenPairedByItsCodePlaysTheVideoAndTheOverlayPausesIt() throws Exception {
    String base = server.start();
    String screen = base + "/remote/screens/scr1/now_playing";
    Activity watch = Start.launch(server,
        WatchActivity.videoIntent(RuntimeEnvironment.getApplication(), "cats1", Referrer.PLAYLIST));
    AdapterView<?> screens = chooser(watch);
    assertEquals("  * This phone\n  * Add a screen\n", Start.texts(screens));
    screens.performItemClick(null, 1, 1);
    Dialog pairing = ShadowDialog.getLatestDialog();
    TextView name = pairing.findViewById(R.id.screen_name);
    assertEquals("Screen 1", name.getText().toString());
    name.setText("Living room");
    pair(pairing, "111222333");
    // The field shows the nine digits in groups of three joined by dashes, and the toast shows
    // that code was refused.
    assertEquals("111-222-333", ((TextView) pairing.findViewById(R.id.pairing_code)).getText()
        .toString());
    assertEquals("That pairing code is not valid", ShadowToast.getTextOfLatestToast());
    // The eight-digit code is accepted, and the screen then plays cats1 under the name typed
    // above.
    pair(pairing, "12345678");
    assertEquals("PLAYING\tcats1\n", Start.read(screen));
    assertEquals("Now playing on Living room",
        ((TextView) watch.findViewById(R.id.now_playing_text)).getText().toString());
    View overlay = watch.findViewById(R.id.video_thumbnail_layout);

    // Each click on the thumbnail overlay toggles the remote between paused and playing, as the
    // two reads show.
    overlay.performClick();
    Start.settle();
    assertEquals("PAUSED\tcats1\n", Start.read(screen));
    overlay.performClick();
    Start.settle();
    assertEquals("PLAYING\tcats1\n", Start.read(screen));

    screens = chooser(watch);
    assertEquals("  * This phone\n  * Living room\n  * Add a screen\n", Start.texts(screens));
    // Row 0, This phone, takes playback back, and the overlay leaves the watch screen.
    screens.performItemClick(null, 0, 0);
    Start.settle();
    assertNull(watch.findViewById(R.id.video_thumbnail_layout));

    // with the service gone, the list shows its rows again beside the error
    server.stop();
    // The property keeps the app aimed at the stopped server's address, so the screens request
    // fails.
    System.setProperty(ServerConfig.PROPERTY, base);
    screens = chooser(watch);
    assertEquals(watch.getString(R.string.error_loading_screens),
        ShadowToast.getTextOfLatestToast());
    assertEquals("  * This phone\n  * Living room\n  * Add a screen\n", Start.texts(screens));
  }
}
