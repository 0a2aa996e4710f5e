/*
 * Checks the channel screen against a StandInServer: the profile header, the tabs and the uploads,
 * subscribing and unsubscribing from the action bar, activity rows that start other screens, and
 * the error paths for a missing channel and a repeated subscription. Subscribing takes an account
 * choice and then a confirming dialog, in that order, before the server's answer shows as a toast.
 * Each test starts the server itself, and stopServer ends it afterwards.
 */
package com.google.android.youtube.app.froyo.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

  private final StandInServer server = new StandInServer();

  @After
  public void stopServer() {
    server.stop();
  }

  /**
   * Builds the intent with ChannelActivity.createIntent so every launch goes through the same
   * server; calling it again gives a fresh activity that loads its state anew.
   */
  private Activity channel(String username) throws Exception {
    return Start.launch(server,
        ChannelActivity.createIntent(RuntimeEnvironment.getApplication(), username));
  }

  /** The profile and tabs; subscribing after sign-in and dialog 12, then unsubscribing. */
  @Test
  public void aChannelShowsItsProfileAndTabsAndIsSubscribedAndUnsubscribed() throws Exception {
    server.start();
    Activity channel = channel("newsdesk");
    assertTrue(Start.texts(channel.getWindow().getDecorView()).startsWith("City Newsdesk\n"
        + "Subscribe\nCity Newsdesk\n3100 views\n2 uploads\n0 subscribers\n"
        + "Uploads\nFavorites\nActivity\nPlaylists\n"));
    assertEquals("  * City marathon live|City Newsdesk · 3000 views\n"
        + "  * Election night coverage|City Newsdesk · 100 views\n",
        Start.texts(channel.findViewById(R.id.uploads)));
    // The first child of the action bar buttons is the subscribe toggle, and its text flips
    // between Subscribe and Unsubscribe.
    View subscribe = ((ViewGroup) channel.findViewById(R.id.action_bar_buttons)).getChildAt(0);

    subscribe.performClick();
    Start.chooseAccount("alice@example.com");
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
        .performClick();
    Start.settle();
    assertEquals("You subscribed to City Newsdesk", ShadowToast.getTextOfLatestToast());
    // The button reads the user's subscriptions back from the server.
    assertEquals("Unsubscribe\n", Start.texts(subscribe));

    // The second tap goes straight to settling, because unsubscribing asks for no account choice
    // or confirmation here.
    subscribe.performClick();
    Start.settle();
    assertEquals("Unsubscribed", ShadowToast.getTextOfLatestToast());
    // A newly launched channel activity loads the subscription state again, so this checks that
    // the unsubscription was stored and not only that the old button changed.
    assertEquals("Subscribe\n", Start.texts(channel("newsdesk").findViewById(
        R.id.action_bar_buttons)));
  }

  /** The activity tab lists the events with their videos or channels; a row opens them. */
  @Test
  public void theActivityTabOpensAnEventsVideoOrChannel() throws Exception {
    server.start();
    Activity channel = channel("bob");
    AdapterView<?> events = channel.findViewById(R.id.activity);
    // Each event takes one line of the flattened texts, so rows[i] is event i; reading rows[8]
    // means the tab must hold at least nine events.
    String[] rows = Start.texts(events).split("\n");
    assertEquals("  * bob commented on a video|Cats at play|2 hours ago", rows[0]);
    assertEquals("  * bob subscribed to a channel|Alice Reed|1 day ago", rows[1]);
    assertEquals("  * bob uploaded a video|The Long Road|2 months ago", rows[8]);

    events.performItemClick(null, 0, 0);
    // An event about a video starts a screen that carries its video_id, while an event about a
    // channel starts ChannelActivity with the username, as checked below.
    assertEquals("cats1", shadowOf(channel).getNextStartedActivity().getStringExtra("video_id"));
    events.performItemClick(null, 1, 1);
    Intent alice = shadowOf(channel).getNextStartedActivity();
    assertEquals(ChannelActivity.class.getName(), alice.getComponent().getClassName());
    assertEquals("alice", alice.getStringExtra("username"));
  }

  /** An unknown channel shows the error and closes; a second subscription is refused. */
  @Test
  public void anUnknownChannelClosesAndASubscriptionTwiceIsRefused() throws Exception {
    server.start();
    // An unknown username makes the activity finish at once, after a toast that reports the
    // server's 404.
    assertTrue(channel("nobody").isFinishing());
    assertEquals("The server reported an error (404).", ShadowToast.getTextOfLatestToast());

    // The chosen account already subscribes to this channel, so the same subscribe steps end in a
    // refusal toast and not in success.
    Activity channel = channel("bob");
    ((ViewGroup) channel.findViewById(R.id.action_bar_buttons)).getChildAt(0).performClick();
    Start.chooseAccount("alice@example.com");
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
        .performClick();
    Start.settle();
    assertEquals("You already subscribe to this channel", ShadowToast.getTextOfLatestToast());
  }
}
