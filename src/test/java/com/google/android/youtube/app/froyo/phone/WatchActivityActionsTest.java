package com.google.android.youtube.app.froyo.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtube.Start;
import com.google.android.youtube.core.player.Tracker.Referrer;
import com.google.android.youtube.server.StandInServer;
import com.google.fndroid.youtube.R;

import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The signed-in actions on a video from the watch screen, and their lists. */
@RunWith(RobolectricTestRunner.class)
public class WatchActivityActionsTest {

  private final StandInServer server = new StandInServer();
  private String base;

  @Before
  public void startServer() throws Exception {
    base = server.start();
  }

  @After
  public void stopServer() {
    server.stop();
  }

  private Activity start(Class<?> screen) throws Exception {
    return Start.launch(server, new Intent(RuntimeEnvironment.getApplication(), screen));
  }

  private Activity watch(String video) throws Exception {
    return Start.launch(server,
        WatchActivity.videoIntent(RuntimeEnvironment.getApplication(), video, Referrer.PLAYLIST));
  }

  /** What the server now answers at the path. */
  private String read(String path) throws Exception {
    // Reads the server's answer directly, so a test checks the stored state as well as what the
    // screen shows.
    return new String(new URL(base + path).openStream().readAllBytes(), "UTF-8");
  }

  private static View dialog() {
    // Returns the whole latest dialog, so texts, labels and lists can be found anywhere in it.
    return ShadowDialog.getLatestDialog().getWindow().getDecorView();
  }

  /** Taps the action bar's add (0), share (1) or more (2) button. */
  private static void bar(Activity watch, int button) throws Exception {
    ((ViewGroup) watch.findViewById(R.id.action_bar_buttons)).getChildAt(button).performClick();
    Start.settle();
  }

  private static void tap(View root, String label) throws Exception {
    Start.find(root, label).performClick();
    Start.settle();
  }

  /**
   * Opens the add-to dialog (11), signing in with the account if asked, and taps its row (if not
   * negative): watch later, favorites, new playlist, then the playlists.
   */
  private static void addTo(Activity watch, String account, int row) throws Exception {
    bar(watch, 0);
    Start.chooseAccount(account);
    if (row >= 0) {
      Start.list(dialog()).performItemClick(null, row, row);
      Start.settle();
    }
  }

  /** Types into the dialog's field (0: its only view) and taps OK if it is enabled. */
  private static boolean ok(int field, String text) throws Exception {
    // When OK stays disabled the dialog stays open, so a test can type a different value into the
    // same field. For example, "carol 1" and "alice" leave OK disabled, and "carol" enables it.
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ((TextView) (field != 0 ? dialog.findViewById(field)
        : ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0))).setText(text);
    Start.settle();
    View ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    boolean enabled = ok.isEnabled();
    if (enabled) {
      ok.performClick();
      Start.settle();
    }
    return enabled;
  }

  /** The screen's texts, its rows without their view counts (which playing changes). */
  private static String rows(Activity screen) {
    // For example, "Cats at play|Alice Reed · 9 views" becomes "Cats at play|Alice Reed".
    return Start.texts(screen.getWindow().getDecorView()).replaceAll(" · \\d+ views", "");
  }

  private static String toast() {
    return ShadowToast.getTextOfLatestToast();
  }

  /** Taps a row's "more" and the toolbar's item. */
  private static void rowAction(Activity list, int row, String item) throws Exception {
    // Finds the list anywhere in the screen. row indexes its child views, then the row's own
    // "more" button opens the menu whose item is tapped by its label.
    ViewGroup rows = (ViewGroup) Start.list(list.getWindow().getDecorView());
    rows.getChildAt(row).findViewById(R.id.more).performClick();
    tap(dialog(), item);
  }

  @Test
  public void anAccountWithoutUsernameIsRefusedARatingAndCreatesOneForAFavorite() throws Exception {
    // Carol's account has no username. A rating is refused with 403 and the button stays
    // unselected, but adding a favorite opens a dialog that suggests the name "carol" and creates
    // it.
    Activity watch = watch("cats1");
    View like = watch.findViewById(R.id.watch_video_info).findViewWithTag("like_button");
    like.performClick();
    Start.settle();
    Start.chooseAccount("carol@example.com");
    assertEquals("The server reported an error (403).", toast());
    assertFalse(like.isSelected());

    addTo(watch, "carol@example.com", -1);
    assertEquals("Add to\n  * Watch later\n  * Favorites\n  * New playlist\n",
        Start.texts(dialog()));
    // Row 1 is Favorites. For this account it opens the username dialog instead of adding at once.
    Start.list(dialog()).performItemClick(null, 1, 1);
    Start.settle();
    assertTrue(Start.texts(dialog()).contains("carol\ncarol is available\n"));
    assertFalse(ok(R.id.username, "carol 1"));
    assertFalse(ok(R.id.username, "alice"));
    assertTrue(ok(R.id.username, "carol"));
    assertEquals("Added to favorites", toast());
    assertTrue(read("/feeds/api/users/carol/favorites").contains("<yt:videoid>cats1<"));
  }

  @Test
  public void aRatingIsSentAndCounted() throws Exception {
    Activity watch = watch("cats1");
    assertEquals("Add to\nShare\nMore\n", Start.texts(watch.findViewById(R.id.action_bar_buttons)));
    View info = watch.findViewById(R.id.watch_video_info);
    info.findViewWithTag("like_button").performClick();
    Start.settle();
    Start.chooseAccount("bob@example.com");
    // The like takes the likes from 40 to 41. The dislike then moves that vote across, giving 40
    // likes and 3 dislikes, and the server's video entry stores the same counts.
    assertTrue(Start.texts(info).contains(" views · 41 likes, 2 dislikes"));
    info.findViewWithTag("dislike_button").performClick();
    Start.settle();
    assertTrue(Start.texts(info).contains(" views · 40 likes, 3 dislikes"));
    assertTrue(read("/feeds/api/videos/cats1").contains("numLikes=\"40\" numDislikes=\"3\""));
  }

  @Test
  public void aFavoriteIsAddedOnceListedAndRemoved() throws Exception {
    Activity watch = watch("dogs1");
    addTo(watch, "bob@example.com", 1);
    assertEquals("Added to favorites", toast());
    // Adding the same video again is refused with its own message instead of a second entry.
    addTo(watch, "", 1);
    assertEquals("This video is already in your favorites", toast());

    Activity favorites = start(MyFavoritesActivity.class);
    // Favorites list the newest addition first.
    assertEquals("Favorites\n  * Dog learns to surf|Bob Marsh\n  * Cats at play|Alice Reed\n"
        + "  * The Lanterns - Night Lights|Pop VEVO\nVideos\n", rows(favorites));
    rowAction(favorites, 0, "Remove from favorites");
    assertEquals("Removed from favorites", toast());
    assertFalse(rows(start(MyFavoritesActivity.class)).contains("Dog learns to surf"));
  }

  @Test
  public void aVideoIsAddedToAPlaylistAndToANewOne() throws Exception {
    Activity watch = watch("cats1");
    // Row 3 is the first playlist, after Watch later (0), Favorites (1) and New playlist (2).
    addTo(watch, "bob@example.com", 3);
    assertEquals("Added to Sports moments", toast());
    assertTrue(read("/feeds/api/playlists/PLB1").contains("<yt:videoid>cats1<"));

    addTo(watch, "", 2);
    // A blank name adds nothing: the toast still shows the earlier message.
    ok(R.id.name, " ");
    assertEquals("Added to Sports moments", toast());
    addTo(watch, "", 2);
    ok(R.id.name, "Kittens");
    assertEquals("Added to Kittens", toast());
    bar(watch, 0);
    // The new playlist is listed last in the add-to dialog, after the existing one.
    assertTrue(Start.texts(dialog()).endsWith("  * Sports moments\n  * Kittens\n"));
  }

  @Test
  public void watchLaterAddsOnceListsPlaysAndRemoves() throws Exception {
    Activity watch = watch("cats1");
    addTo(watch, "alice@example.com", 0);
    assertEquals("Added to Watch later.", toast());
    addTo(watch, "", 0);
    // Unlike Favorites, a second add to Watch later ends in a 400 from the server.
    assertEquals("The server reported an error (400).", toast());

    Activity later = start(WatchLaterActivity.class);
    assertEquals("Watch later\n  * Stand-up in five minutes|Alice Reed\n"
        + "  * Cats at play|Alice Reed\nVideos\n", rows(later));
    // Tapping row 1 starts a watch screen for its video, passing the video's id in the "video_id"
    // extra.
    Start.list(later.getWindow().getDecorView()).performItemClick(null, 1, 1);
    assertEquals("cats1", shadowOf(later).getNextStartedActivity().getStringExtra("video_id"));
    rowAction(later, 0, "Remove from Watch later");
    assertEquals("Removed from Watch later", toast());
    assertEquals("Watch later\n  * Cats at play|Alice Reed\nVideos\n",
        rows(start(WatchLaterActivity.class)));
  }

  @Test
  public void aCommentTooShortIsRefusedAndAPostedOneShowsFirst() throws Exception {
    Activity watch = watch("cats1");
    watch.findViewById(R.id.add_comment).performClick();
    Start.settle();
    Start.chooseAccount("bob@example.com");
    // A comment of one letter between spaces is refused as too short, and the dialog is opened
    // again for the next try.
    ok(0, " a ");
    assertEquals("The comment is too short", toast());
    watch.findViewById(R.id.add_comment).performClick();
    Start.settle();
    ok(0, "Lovely kittens");
    assertEquals("Your comment was posted.", toast());
    assertTrue(Start.texts(watch.findViewById(R.id.comments))
        .matches("  \\* bob\\|\\d+ seconds? ago\\|Lovely kittens\n  \\* PopVEVO(?s).*"));
    assertTrue(read("/feeds/api/videos/cats1/comments").contains("Lovely kittens"));
  }

  @Test
  public void theToolbarSharesCopiesTheUrlAndFlags() throws Exception {
    Activity watch = watch("cats1");
    String url = base + "/watch?v=cats1";
    bar(watch, 1);
    // Share starts a chooser: the URL is in the text of the intent it wraps.
    Intent share = shadowOf(watch).getNextStartedActivity();
    assertEquals(url, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
        .getStringExtra(Intent.EXTRA_TEXT));
    bar(watch, 2);
    tap(dialog(), "Copy URL");
    assertEquals(url, ((ClipboardManager) watch.getSystemService(Context.CLIPBOARD_SERVICE))
        .getPrimaryClip().getItemAt(0).getText());
    bar(watch, 2);
    // Flag starts an activity whose data is the video's URL.
    tap(dialog(), "Flag");
    assertEquals(url, shadowOf(watch).getNextStartedActivity().getDataString());
  }

  @Test
  public void plusOneTogglesOnTheWatchScreenAndShowsInSearchResults() throws Exception {
    // This first watch screen only signs bob in. A second screen for the same video is the one
    // that is tested.
    addTo(watch("vevo1"), "bob@example.com", -1);
    View plusOne = watch("vevo1").findViewById(R.id.plus1_button);
    assertEquals("+1 this\n", Start.texts(plusOne));
    plusOne.performClick();
    Start.settle();
    assertEquals("1 +1\n", Start.texts(plusOne));
    assertEquals(R.drawable.ic_plusone_standard_on, shadowOf(((ViewGroup) plusOne).getChildAt(0)
        .getBackground()).getCreatedFromResId());
    Activity results = Start.launch(server, new Intent(RuntimeEnvironment.getApplication(),
        ResultsActivity.class).setAction(Intent.ACTION_SEARCH)
        .putExtra(SearchManager.QUERY, "lanterns"));
    // The +1 shows in the search results for that video only; the other track still offers "+1
    // this".
    assertTrue(rows(results).contains(
        "Night Lights|Pop VEVO|1 +1\n  * The Lanterns - Harbour|Pop VEVO|+1 this\n"));
    plusOne.performClick();
    Start.settle();
    assertEquals("+1 this\n", Start.texts(plusOne));
  }
}
