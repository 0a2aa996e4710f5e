package com.google.android.youtube.app.froyo.phone;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.android.youtube.Start;
import com.google.android.youtube.core.player.Tracker.Referrer;
import com.google.android.youtube.server.StandInServer;
import com.google.fndroid.youtube.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The watch screen plays a video, a link, a playlist or an artist's tracks, with
 * captions, ads, the adult-content gate, live events and branding.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchActivityTest {

  private final Context app = RuntimeEnvironment.getApplication();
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

  private WatchActivity watch(Intent intent) throws Exception {
    return (WatchActivity) Start.launch(server, intent.setClass(app, WatchActivity.class));
  }

  private WatchActivity watch(String video) throws Exception {
    return watch(WatchActivity.videoIntent(app, video, Referrer.YOUTUBE_SEARCH));
  }

  /** Lets the video play on. */
  private static void play(long millis) throws Exception {
    // Moves the main looper's clock forward, so captions, countdowns and the end of a playlist
    // entry happen without waiting in real time.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    Start.settle();
  }

  /** Whether the player plays the video's stream (a format's file, with the player's query). */
  private boolean plays(String video) throws Exception {
    // Both conditions must hold: the stream must be the video's own and the player must be
    // playing, not paused.
    return Start.stream().startsWith(base + "/streams/" + video + "/")
        && Start.player().isPlaying();
  }

  /** The texts over the player: captions, the ad's, the live event's, errors. */
  private static String player(Activity watch) {
    return Start.texts(watch.findViewById(R.id.player));
  }

  private static String tabs(Activity watch) {
    return Start.texts(watch.findViewById(R.id.workspace));
  }

  /** Touches the controls at x, y with the actions; two taps within 250 ms are double. */
  private static void touch(WatchActivity watch, int x, int y, int... actions) throws Exception {
    for (int action : actions) {
      long now = SystemClock.uptimeMillis();
      // Every action in one call is sent at the same time, so a down and up pair is a tap and two
      // pairs make a double tap.
      watch.controllerOverlay.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
    // The 300 ms sleep is longer than the 250 ms double-tap window, so taps in separate calls
    // never combine.
    Thread.sleep(300);
    Start.settle();
  }

  /** The controls' HQ (0) or captions (1) button. */
  private static void button(WatchActivity watch, int button) throws Exception {
    watch.controllerOverlay.getChildAt(button).performClick();
    Start.settle();
  }

  @Test
  public void aVideoPlaysUnderItsTabsAndTheControlsPauseGoFullscreenSeekAndSwitchToHq()
      throws Exception {
    WatchActivity watch = watch("goal1");
    assertTrue(tabs(watch).contains(
        "Last minute goal\n Bob Marsh\nLike\nDislike\n22000 views · 800 likes"));
    assertTrue(tabs(watch).contains("  * City marathon live|City Newsdesk · 3000 views\n"));
    assertTrue(tabs(watch).contains("  * alice|9 days ago|What a finish.\n"));
    assertTrue(Start.stream().startsWith(base + "/streams/goal1/6.3gp?"));

    // Two separate taps leave the video paused with the orientation unchanged. A tap followed by a
    // double tap in one call then requests landscape.
    touch(watch, 10, 10, ACTION_DOWN, ACTION_UP);
    touch(watch, 10, 10, ACTION_DOWN, ACTION_UP);
    assertFalse(Start.player().isPlaying());
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, watch.getRequestedOrientation());
    touch(watch, 10, 10, ACTION_DOWN, ACTION_UP);
    touch(watch, 10, 10, ACTION_DOWN, ACTION_UP, ACTION_DOWN, ACTION_UP);
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, watch.getRequestedOrientation());

    // drags the time bar's knob from its start (its middle 2 px in, 12 up) to halfway
    int bar = watch.controllerOverlay.getHeight() - 12;
    touch(watch, 2, bar, ACTION_DOWN);
    touch(watch, watch.controllerOverlay.getWidth() / 2, bar, ACTION_MOVE, ACTION_UP);
    assertTrue(Start.player().isPlaying());
    assertTrue(Start.player().getCurrentPosition() >= 75000 / 2);

    int position = Start.player().getCurrentPosition();
    // The HQ button moves from the 6.3gp stream to the 22.mp4 one without going back in time.
    button(watch, 0);
    assertTrue(plays("goal1") && Start.stream().endsWith("/22.mp4"));
    assertTrue(Start.player().getCurrentPosition() >= position);
  }

  @Test
  public void aVideoCoveredAndShownAgainPlaysOnFromWhereItStoppedAfterAQualityChange()
      throws Exception {
    WatchActivity watch = watch("cats1");
    // After 60 s of play, HQ is switched on and off. The screen is then covered and shown again,
    // and two taps start playback from at least where it stopped.
    play(60000);
    button(watch, 0);
    button(watch, 0);
    Start.coverAndShow(watch);
    touch(watch, 10, 10, ACTION_DOWN, ACTION_UP);
    touch(watch, 10, 10, ACTION_DOWN, ACTION_UP);
    assertTrue(plays("cats1") && Start.player().getCurrentPosition() >= 60000);
  }

  @Test
  public void aVideoThatCantPlayShowsWhy() throws Exception {
    WatchActivity watch = watch("nosuch");
    // A missing video shows the 404 both over the player and at the top of the tabs.
    assertEquals("The server reported an error (404).\n", player(watch));
    assertTrue(tabs(watch).startsWith("The server reported an error (404).\n"));

    watch = watch("movie1");
    // A rental is refused over the player while its tabs still show its title.
    assertEquals("This video must be rented before it can be played.\n", player(watch));
    assertTrue(tabs(watch).contains("The Long Road\n"));
  }

  @Test
  public void aWatchLinkPlaysFromItsStartTimeWithItsOptions() throws Exception {
    WatchActivity watch = watch(new Intent(Intent.ACTION_VIEW,
        Uri.parse("http://127.0.0.1/watch?v=dogs1&t=1m10s&feature=share")));
    // t=1m10s starts playback at 70000 ms or later, and the link's feature option is passed on in
    // the stream's query.
    assertTrue(plays("dogs1") && Start.stream().endsWith("&feature=share&live=1"));
    assertTrue(Start.player().getCurrentPosition() >= 70000);
    assertTrue(tabs(watch).contains("Dog learns to surf\n"));
  }

  @Test
  public void aPlaylistPlaysFromItsPositionThenTheNextVideo() throws Exception {
    // Position 1 starts the playlist at vevo2. Playing vevo2 for its full duration moves on to
    // vevo3.
    WatchActivity watch = watch(WatchActivity.playlistIntent(app,
        Uri.parse(base + "/feeds/api/playlists/PLV1"), 1, false, Referrer.PLAYLIST));
    assertTrue(plays("vevo2"));

    play(Start.player().getDuration());
    assertTrue(plays("vevo3"));
    assertTrue(tabs(watch).contains("Paper Boats - Tides\n"));
  }

  @Test
  public void anArtistPlaysItsFirstTrackBesideItsBioTracksAndRelatedArtistsThatOpen()
      throws Exception {
    WatchActivity watch = watch(WatchActivity.artistIntent(app, "ar1", Referrer.YOUTUBE_SEARCH));
    assertTrue(plays("vevo1"));
    assertTrue(Start.texts(watch.findViewById(R.id.tabrow)).startsWith(
        "Bio\nRelated artists\nTracks\n"));
    assertTrue(tabs(watch).contains("The Lanterns\nA four-piece pop band from the coast.\n"
        + "  * Paper Boats\n  * Night Lights|3:30\n  * Harbour|3:10\n"));

    // Each row opens a new watch screen, which is launched here to check what it plays.
    list(watch, R.string.artist_tracks).performItemClick(null, 1, 1);
    watch(shadowOf(watch).getNextStartedActivity());
    assertTrue(plays("vevo2"));
    list(watch, R.string.related_artists).performItemClick(null, 0, 0);
    WatchActivity related = watch(shadowOf(watch).getNextStartedActivity());
    assertTrue(plays("vevo3"));
    assertTrue(tabs(related).contains("Paper Boats\nAn indie duo who write songs about the sea."));

    // For this artist the screen shows "video not available" and finishes.
    WatchActivity silent = watch(WatchActivity.artistIntent(app, "ar3", Referrer.YOUTUBE_SEARCH));
    assertEquals(app.getString(R.string.video_not_available), ShadowToast.getTextOfLatestToast());
    assertTrue(silent.isFinishing());
  }

  private static AdapterView<?> list(Activity watch, int tag) {
    // Each tab's list is found by its tag, which is the tab's label string.
    return (AdapterView<?>) watch.getWindow().getDecorView().findViewWithTag(watch.getString(tag));
  }

  @Test
  public void theCaptionsButtonListsTheTracksAndTheChosenOneShowsInTime() throws Exception {
    WatchActivity watch = watch("cats1");
    button(watch, 1);
    AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals("  * Off\n  * English\n  * Deutsch\n", Start.texts(menu.getListView()));

    // Row 2 is Deutsch. Its first cue shows at once, the second after 2500 ms, and nothing remains
    // after another 4000 ms.
    menu.getListView().performItemClick(null, 2, 2);
    Start.settle();
    assertEquals("Da kommen die Katzen.\n", player(watch));
    play(2500);
    assertEquals("Die graue hat den Ball.\n", player(watch));
    play(4000);
    assertEquals("", player(watch));
  }

  @Test
  @Config(qualifiers = "hdpi")
  public void withNoTrackInTheSavedLanguageTheEnglishOneShowsInAViewThatStaysOnRelayout()
      throws Exception {
    // No French track exists, so the English one is used.
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString("subtitles_language_code", "fr").commit();
    WatchActivity watch = watch("cats1");
    play(1000);
    assertEquals("Here come the kittens.\n", player(watch));
    // the player's layers: surface, branding, captions (their text view), ...
    ViewGroup captions = (ViewGroup) ((ViewGroup) watch.findViewById(R.id.player)).getChildAt(2);
    View text = captions.getChildAt(0);
    captions.requestLayout();
    play(100);
    // The same text view is still there after the relayout, so relaying out the captions layer
    // keeps its child rather than rebuilding it.
    assertSame(text, captions.getChildAt(0));
  }

  @Test
  public void anAdFoundThroughAWrapperPlaysFirstAndOpensOrSkipsToTheVideo() throws Exception {
    WatchActivity watch = watch("joke1");
    // Both the wrapper's start and the ad's own start are reported to the server.
    assertEquals("Ad · 0:15\nAbout this ad\nSkip ad\n", player(watch));
    assertTrue(plays("promo1"));
    assertTrue(server.pings().contains("/api/stats/ad_wrapper_start?id=joke1"));
    assertTrue(server.pings().contains("/api/stats/ad_start?id=ad1"));

    ((View) Start.find(watch.findViewById(R.id.player), "Skip ad").getParent()).performClick();
    assertEquals(Uri.parse(base + "/ads/click/ad1"),
        shadowOf(watch).getNextStartedActivity().getData());
    Start.find(watch.findViewById(R.id.player), "Skip ad").performClick();
    Start.settle();
    assertTrue(plays("joke1"));
    assertEquals("", player(watch));
  }

  @Test
  public void anAdultVideoPlaysOnlyOnceConfirmed() throws Exception {
    WatchActivity watch = watch("night1");
    AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(watch.getString(R.string.adult_content_confirmation),
        Start.texts(gate.getWindow().getDecorView()).split("\n")[0]);
    // Declining the gate closes the screen. A new screen for the same video plays once the gate is
    // accepted.
    gate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    Start.settle();
    assertTrue(watch.isFinishing());

    watch("night1");
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
        .performClick();
    Start.settle();
    assertTrue(plays("night1"));
  }

  @Test
  public void anUpcomingLiveEventCountsDownThenPlaysOnATap() throws Exception {
    WatchActivity watch = watch("live2");
    assertTrue(player(watch).startsWith("Starts at "));

    // After two hours of idling the countdown text is gone, and playback only starts once the live
    // layer's button is tapped.
    play(Duration.ofHours(2).toMillis());
    assertEquals("", player(watch));
    // the player's layers: surface, branding, captions, controls, ad, live event (its play button)
    ViewGroup player = watch.findViewById(R.id.player);
    ((ViewGroup) player.getChildAt(5)).getChildAt(1).performClick();
    Start.settle();
    assertTrue(plays("live2"));
  }

  @Test
  public void aBrandedVideoShowsTheBannerTheOverlayAndTheFeaturedVideos() throws Exception {
    WatchActivity watch = watch("vevo1");
    assertEquals(View.VISIBLE, watch.findViewById(R.id.branding).getVisibility());
    assertTrue(tabs(watch).contains("  * The Lanterns - Harbour|Pop VEVO · 40000 views|Featured\n"
        + "  * Paper Boats - Tides|Pop VEVO · 15000 views|Featured\n"));
    ViewGroup player = watch.findViewById(R.id.player);
    // Child 1 of the player is the branding overlay, which a branded video makes visible.
    assertEquals(View.VISIBLE, player.getChildAt(1).getVisibility());
  }
}
