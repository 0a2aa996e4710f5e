/*
 * Exercises the signed-in user's own channel against a StandInServer: the uploads and
 * subscriptions tabs, playing an upload, deleting uploads and playlists through each row's toolbar
 * and confirmation dialog, handing rentals to another app along with the account, and signing out.
 * open starts the server, launches the channel and picks the account, so every test calls it
 * first, and channel then holds that activity for delete. delete settles before it returns, so the
 * list checked next shows the server's reply.
 */
package com.google.android.youtube.app.froyo.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.android.youtube.Start;
import com.google.android.youtube.server.StandInServer;
import com.google.fndroid.youtube.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My channel's tabs, deleting an upload and a playlist, rentals and signing out. */
@RunWith(RobolectricTestRunner.class)
public class MyChannelActivityTest {

  private final StandInServer server = new StandInServer();
  /**
   * Set by open and read by delete; it stays null until open has run.
   */
  private Activity channel;

  @After
  public void stopServer() {
    server.stop();
  }

  private void open() throws Exception {
    server.start();
    channel = Start.launch(server,
        MyChannelActivity.createIntent(RuntimeEnvironment.getApplication()));
    Start.chooseAccount("alice@example.com");
  }

  /** Opens the row's toolbar, taps the item, sees the question and taps the button. */
  private void delete(int list, int row, String item, String question, String button)
      throws Exception {
    AdapterView<?> rows = channel.findViewById(list);
    // getView builds the row at the given position so that its more button, which opens the
    // toolbar dialog, can be clicked.
    rows.getAdapter().getView(row, null, rows).findViewById(R.id.more).performClick();
    Start.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
    View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    // The question is taken from the first line of the confirmation dialog's texts.
    assertEquals(question, Start.texts(confirm).split("\n")[0]);
    Start.find(confirm, button).performClick();
    Start.settle();
  }

  @Test
  public void theTabsListMyChannelAndDeleteAnUploadAndPlaylists() throws Exception {
    open();
    assertEquals("  * Cats at play|Alice Reed · 1200 views\n"
        + "  * Stand-up in five minutes|Alice Reed · 9100 views\n"
        + "  * Walking tour of the old town|Alice Reed · 0 views\n",
        Start.texts(channel.findViewById(R.id.uploads)));
    assertEquals("  * bob\n  * PopVEVO\n", Start.texts(channel.findViewById(R.id.subscriptions)));

    channel.<AdapterView<?>>findViewById(R.id.uploads).performItemClick(null, 2, 2);
    // The watch screen also needs the account chosen before the stream for tour1 is requested.
    Start.launch(server, shadowOf(channel).getNextStartedActivity());
    Start.chooseAccount("alice@example.com");
    assertTrue(Start.stream().contains("/streams/tour1/"));

    // Cancel leaves the list unchanged, so the OK that follows at the same row still targets the
    // second upload.
    delete(R.id.uploads, 1, "Delete video", "Delete video?", "Cancel");
    delete(R.id.uploads, 1, "Delete video", "Delete video?", "OK");
    assertEquals("Video deleted", ShadowToast.getTextOfLatestToast());
    assertEquals("  * Cats at play|Alice Reed · 1200 views\n"
        + "  * Walking tour of the old town|Alice Reed · 0 views\n",
        Start.texts(channel.findViewById(R.id.uploads)));

    // Deleting the higher row first keeps row 2 on the same playlist; in the other order the
    // second delete would land on a row that had shifted up.
    delete(R.id.playlists, 3, "Delete playlist", "Delete Later maybe?", "OK");
    delete(R.id.playlists, 2, "Delete playlist", "Delete Cute animals?", "OK");
    assertEquals("Playlist deleted", ShadowToast.getTextOfLatestToast());
    assertEquals("  * Watch later\n  * Favorites\n",
        Start.texts(channel.findViewById(R.id.playlists)));
  }

  @Test
  @Config(qualifiers = "large")
  public void rentalsAreHandedOffWithTheAccountAndSignOutAsksForOneAgain() throws Exception {
    open();
    ((ViewGroup) channel.findViewById(R.id.tabrow)).getChildAt(2).performClick();
    View rentals = Start.find(channel.getWindow().getDecorView(), "Rentals");
    assertEquals(View.VISIBLE, rentals.getVisibility());
    rentals.performClick();
    // While nothing resolves the rentals action, the tap only shows a toast.
    assertEquals("Rentals can't be opened on this device.", ShadowToast.getTextOfLatestToast());
    // The action name is the app's package plus .action.RENTALS; once a resolver is registered for
    // it, the next tap starts that activity with the account name.
    Intent handOff = new Intent(channel.getPackageName() + ".action.RENTALS");
    ResolveInfo rentalsApp = new ResolveInfo();
    rentalsApp.activityInfo = new ActivityInfo();
    rentalsApp.activityInfo.packageName = "rentals";
    rentalsApp.activityInfo.name = "Rentals";
    shadowOf(channel.getPackageManager()).addResolveInfoForIntent(handOff, rentalsApp);
    rentals.performClick();
    assertEquals("alice@example.com", shadowOf(channel).getNextStartedActivity()
        .getStringExtra(AccountManager.KEY_ACCOUNT_NAME));

    Start.find(channel.getWindow().getDecorView(), "Sign out").performClick();
    Start.settle();
    assertEquals("Choose an account",
        Start.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).split("\n")[0]);
  }
}
