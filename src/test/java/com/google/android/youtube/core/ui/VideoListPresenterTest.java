/*
 * Drives VideoListPresenter with a FeedFetcher that only records each request and its callback.
 * Each test then answers the requests itself, by the index in which the presenter issued them.
 * reply builds a page of numbered string entries, optionally with a next-page URI, hands it to the
 * recorded callback and idles the main looper. That way posted UI work has run before anything is
 * asserted. The tests cover loading the next page when the list is scrolled to its end, a failed
 * feed that retries on a tap of the footer, and a reply that arrives after clear.
 */
package com.google.android.youtube.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtube.core.adapter.ItemAdapter;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.model.Page;
import com.google.android.youtube.core.model.UserAuth;
import com.google.fndroid.youtube.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoListPresenterTest {

  /** Keeps each request and its callback until the test answers it. */
  private final List<GDataRequest> requests = new ArrayList<GDataRequest>();
  /**
   * Runs parallel to requests: the callback at an index belongs to the request at the same index.
   */
  private final List<Callback> callbacks = new ArrayList<Callback>();
  private final FeedFetcher fetcher = new FeedFetcher() {
    @Override
    public void fetch(Object request, Callback callback) {
      requests.add((GDataRequest) request);
      callbacks.add(callback);
    }
  };

  private Activity activity;
  private PagedListView listView;
  private ItemAdapter adapter;
  private VideoListPresenter presenter;

  @Before
  public void setUpList() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    listView = new PagedListView(activity, null);
    adapter = new ItemAdapter() {
      @Override
      public View getView(int position, View view, ViewGroup parent) {
        TextView row = new TextView(parent.getContext());
        row.setText((String) getItem(position));
        return row;
      }
    };
    presenter = new VideoListPresenter(activity, listView, adapter, fetcher);
    activity.setContentView(listView);
  }

  private static GDataRequest feed(String uri, UserAuth userAuth) {
    return new GDataRequest(Uri.parse(uri), userAuth, GDataRequest.Version.V2, null);
  }

  private void reply(int index, int entries, String nextUri) {
    Page.Builder<String> page = new Page.Builder<String>();
    for (int i = 0; i < entries; i++) {
      // Numbering continues from the adapter's count, which stays fixed while the page is built.
      // After a first page of 60, a reply of 5 adds entries 60 to 64.
      page.addEntry("entry " + (adapter.getCount() + i));
    }
    if (nextUri != null) {
      page.nextUri(Uri.parse(nextUri));
    }
    callbacks.get(index).onSuccess(requests.get(index), page.build());
    // Runs whatever was posted to the main looper, so the adapter and footer reflect the reply
    // before the caller asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private TextView footerText() {
    return listView.findViewById(R.id.status_text);
  }

  @Test
  public void theNextPageLoadsWhenTheListIsScrolledToItsEnd() {
    UserAuth auth = new UserAuth("user@example.com", "user", UserAuth.AuthMethod.CLIENT_LOGIN,
        "token");
    presenter.load(new GDataRequest[] {feed("feed:uploads", auth)});
    reply(0, 60, "feed:uploads?page=2");
    assertEquals(60, adapter.getCount());
    // Nothing has scrolled yet, so the next-page URI is held but not fetched.
    assertEquals(1, requests.size());

    listView.setSelection(adapter.getCount() - 1);
    // Selecting the last row and idling is what issues the fetch of the held next page.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, requests.size());
    assertEquals(Uri.parse("feed:uploads?page=2"), requests.get(1).uri);
    // The follow-up request carries the first request's UserAuth object itself.
    assertSame(auth, requests.get(1).userAuth);
    assertEquals(activity.getString(R.string.loading), footerText().getText().toString());

    reply(1, 5, null);
    assertEquals(65, adapter.getCount());
    // A page with no next URI ends the list, so the footer's container is hidden.
    assertEquals(View.GONE, ((View) footerText().getParent()).getVisibility());
  }

  @Test
  public void aFailedPageShowsItsErrorAndATapLoadsItAgain() {
    presenter.load(new GDataRequest[] {feed("feed:a", null), feed("feed:b", null)});
    callbacks.get(0).onError(requests.get(0), new IOException("down"));
    shadowOf(Looper.getMainLooper()).idle();
    String error = footerText().getText().toString();
    assertTrue(error, error.endsWith(activity.getString(R.string.tap_to_retry)));
    // feed:b is not requested while feed:a stands failed.
    assertEquals(1, requests.size());

    ((View) footerText().getParent()).performClick();
    assertEquals(2, requests.size());
    // The tap re-sends the very same request object rather than building a new one.
    assertSame(requests.get(0), requests.get(1));
    reply(1, 2, null);
    // The next feed follows the one that failed.
    assertEquals(3, requests.size());
    assertEquals(Uri.parse("feed:b"), requests.get(2).uri);
  }

  @Test
  public void clearDropsTheEntriesAndALateReplyAndLoadStartsAgain() {
    GDataRequest request = feed("feed:comments", null);
    presenter.load(new GDataRequest[] {request});
    reply(0, 3, null);
    presenter.load(new GDataRequest[] {request});
    // A second load empties the adapter before its reply arrives and issues request 1.
    assertEquals(0, adapter.getCount());
    presenter.clear();
    // The reply to request 1 comes after clear, so it adds nothing.
    reply(1, 4, null);
    assertEquals(0, adapter.getCount());

    presenter.load(new GDataRequest[] {request});
    reply(2, 2, null);
    assertEquals(2, adapter.getCount());
  }
}
