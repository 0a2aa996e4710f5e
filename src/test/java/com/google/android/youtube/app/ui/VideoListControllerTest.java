/*
 * Drives a VideoListController under Robolectric with a signed-in account, a fetcher that answers
 * at once with a two-video page, and dynamic proxies that record what reaches the +1 client and
 * the panel host. One feed request is loaded and the main looper is run twice: first only for
 * tasks already due, then with the clock moved 2000 ms on. The test checks that the rows' +1
 * states are requested only once the +1 client reports the account, and then that clicking the
 * second row sends that video to the panel host. The fields are written by the proxies and read by
 * the assertions after the looper has run.
 */
package com.google.android.youtube.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.plus1.PlusOneCallback;
import com.google.android.plus1.PlusOneSession;
import com.google.android.youtube.Start;
import com.google.android.youtube.app.PanelHost;
import com.google.android.youtube.app.adapters.MenuControllerImpl;
import com.google.android.youtube.core.Analytics;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.UserAuthorizer;
import com.google.android.youtube.core.cache.CacheManager;
import com.google.android.youtube.core.cache.Storage;
import com.google.android.youtube.core.model.Page;
import com.google.android.youtube.core.model.Video;
import com.google.android.youtube.core.player.Tracker.Referrer;
import com.google.android.youtube.core.ui.VideoListView;
import com.google.android.youtube.plus1.PlusOneClient;
import com.google.android.youtube.plus1.PlusOneUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A video list: its rows' +1 states once the +1 client knows the account, and a row's click. */
@RunWith(RobolectricTestRunner.class)
public class VideoListControllerTest {

  /**
   * Each +1 request's URI set, copied when it arrives so that a later change to the caller's set
   * cannot alter what was recorded.
   */
  private final List<Set<Uri>> plusOneRequests = new ArrayList<Set<Uri>>();
  /**
   * Argument lists of every PanelHost call in order; the proxy records any method, so the final
   * equality also fails if more than one call reaches the host.
   */
  private final List<Object> opened = new ArrayList<Object>();
  /**
   * Counts hasAccount calls on the +1 proxy, which answers true only once this passes 2.
   */
  private int accountLookups;

  /**
   * Builds a video whose id doubles as its title, with a watch URI on the loopback host; the test
   * calls it again with the same ids to compute the expected +1 URIs rather than reading them back
   * from the list.
   */
  private static Video video(String id) {
    return new Video.Builder().id(id).title(id)
        .watchUri(Uri.parse("http://127.0.0.1/watch?v=" + id)).build();
  }

  @Test
  public void plusOnesWaitForTheAccountAndAClickOpensTheVideo() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    AccountManager accountManager = AccountManager.get(activity);
    Account account = new Account("ann@example.com", UserAuthorizer.ACCOUNT_TYPE);
    // The account gets a stored auth token and is written under the user_account preference before
    // the UserAuthorizer is built from those same preferences.
    shadowOf(accountManager).addAccount(account);
    accountManager.setAuthToken(account, UserAuthorizer.AUTH_TOKEN_TYPE, "token");
    PreferenceManager.getDefaultSharedPreferences(activity).edit()
        .putString("user_account", account.name).commit();
    UserAuthorizer authorizer = new UserAuthorizer(accountManager,
        PreferenceManager.getDefaultSharedPreferences(activity));
    PlusOneSession session = new PlusOneSession(null, null, null, null) {
      @Override
      public void requestPlusOnes(Set<Uri> uris, PlusOneCallback callback) {
        // Only records the set; the callback is never called, so no row ever receives a +1 state.
        plusOneRequests.add(new HashSet<Uri>(uris));
      }
    };
    // The +1 client knows the account only from its third lookup on (the list signs in twice).
    PlusOneClient plusOne = (PlusOneClient) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {PlusOneClient.class}, (proxy, method, args) ->
            method.getName().equals("hasAccount") ? ++accountLookups > 2 : session);
    // Every PanelHost call appends its arguments as an immutable list.
    PanelHost panelHost = (PanelHost) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {PanelHost.class}, (proxy, method, args) -> opened.add(List.of(args)));
    VideoListView listView = new VideoListView(activity, null);
    // The fetcher lambda calls onSuccess on the calling thread with a page of v1 and v2, and
    // CacheManager and Storage are given Runnable::run, so their submitted tasks run inline rather
    // than on another thread.
    VideoListController controller = new VideoListController(activity, authorizer, plusOne,
        panelHost, listView, MenuControllerImpl.create(activity),
        (request, callback) -> callback.onSuccess(request,
            new Page.Builder().addEntry(video("v1")).addEntry(video("v2")).build()),
        new CacheManager(Runnable::run, Start.httpClient()),
        new Storage(Runnable::run, Start.httpClient()), new Analytics(),
        Analytics.VideoCategory.SearchResults, Referrer.YOUTUBE_SEARCH);

    controller.load(new GDataRequest[] {
        GDataRequests.getFeedRequest(Uri.parse("http://127.0.0.1/feeds/api/videos?q=cats"))});
    // idle() runs only tasks already due; by then hasAccount has been asked no more than twice, so
    // the proxy has said false and nothing has been requested.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(), plusOneRequests);
    // Moving the clock 2000 ms lets the delayed lookups run, the third one is answered true, and
    // both rows' URIs go out in one request.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    assertEquals(List.of(Set.of(PlusOneUtils.getVideoUri(video("v1")),
        PlusOneUtils.getVideoUri(video("v2")))), plusOneRequests);

    // Position 1 is the second row, so the host receives v2, false and the search referrer given
    // to the controller.
    listView.performItemClick(null, 1, 1);
    assertEquals(List.of(List.of("v2", false, Referrer.YOUTUBE_SEARCH)), opened);
  }
}
