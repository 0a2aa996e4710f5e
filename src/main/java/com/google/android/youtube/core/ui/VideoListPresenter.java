/*
 * Keeps a queue of page requests. load fills it with each feed's first page, and loadNextPage
 * takes the head as the single pending request. A reply puts that feed's next page at the front,
 * so each feed is read to its end before the next feed starts. Replies reach the UI thread through
 * a dispatcher, and any reply whose request isn't the pending one is ignored, which is how reset
 * drops pages in flight. Scrolling to the end starts the next page; a failure puts the request
 * back and waits for the footer retry.
 */
package com.google.android.youtube.core.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.AbsListView;

import com.google.android.youtube.core.ExceptionUtil;
import com.google.android.youtube.core.adapter.ItemAdapter;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataResponseException;
import com.google.android.youtube.core.async.UiThreadCallbackDispatcher;
import com.google.android.youtube.core.model.Page;
import com.google.android.youtube.core.model.Playlist;
import com.google.android.youtube.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Shows the entries of one or more feeds in a paged list, the feeds one after the other. The first
 * page loads at once and each next one when the list is scrolled to its end. A page that fails
 * shows its error at the end of the list, and a tap on it loads the page again.
 */
public class VideoListPresenter implements Callback<GDataRequest, Page>, RetryListener,
    AbsListView.OnScrollListener {

  protected final Activity activity;
  private final PagedListView listView;
  public final ItemAdapter adapter;
  private final FeedFetcher feedFetcher;
  /**
   * Wraps this presenter so that fetch replies run on the activity's UI thread, where the adapter
   * and the list are touched.
   */
  private final Callback callback;

  /** The pages still to load, the next one first. */
  private final LinkedList requests = new LinkedList();
  /** The page being loaded; a reply for any other request is dropped. */
  private GDataRequest pending;
  /**
   * Set after a failure and cleared when a page is requested; while it is set, scrolling loads
   * nothing and only onRetry does.
   */
  private boolean failed;

  public VideoListPresenter(Activity activity, PagedListView listView, ItemAdapter adapter,
      FeedFetcher feedFetcher) {
    this.activity = Preconditions.checkNotNull(activity, "activity can't be null");
    this.listView = Preconditions.checkNotNull(listView, "listView can't be null");
    this.adapter = Preconditions.checkNotNull(adapter, "adapter can't be null");
    this.feedFetcher = Preconditions.checkNotNull(feedFetcher, "feedFetcher can't be null");
    callback = new UiThreadCallbackDispatcher(activity, this);
    // From here on the list takes its rows from the adapter and reports its scroll and retry
    // events to this presenter.
    listView.setAdapter(adapter);
    listView.setOnScrollListener(this);
    listView.setRetryListener(this);
  }

  /** Empties the list and loads the first page of the feeds. */
  public void load(GDataRequest[] feeds) {
    reset();
    // Feeds are queued in the order given; with an empty array, loadNextPage finds nothing and
    // hides the footer.
    requests.addAll(Arrays.asList(feeds));
    loadNextPage();
  }

  /** Empties the list and shows that it is loading, until load is called. */
  public void showLoading() {
    reset();
    listView.showLoading();
  }

  public void clear() {
    reset();
    listView.showResults();
  }

  /** Forgets the feeds and their entries; a page still on its way is dropped when it comes. */
  public void reset() {
    requests.clear();
    // With pending cleared, a reply already on its way fails the identity check and is dropped.
    pending = null;
    failed = false;
    adapter.clear();
  }

  /** Lists a playlist that the user has just made, after those already listed. */
  public void addPlaylist(Playlist playlist) {
    adapter.add(playlist);
  }

  /** Whether an entry of the feed is listed. */
  public boolean shouldShow(Object entry) {
    return true;
  }

  /** Called with the listed entries of each page once they are in the adapter. */
  protected void onEntriesLoaded(GDataRequest request, List entries) {
    // Subclasses that act on new entries override this.
  }

  private void loadNextPage() {
    // poll returns null on an empty queue, which means every feed has been read to its end.
    pending = (GDataRequest) requests.poll();
    failed = false;
    if (pending != null) {
      listView.showLoading();
      feedFetcher.fetch(pending, callback);
    } else {
      listView.showResults();
    }
  }

  @Override
  public void onSuccess(GDataRequest request, Page page) {
    // Compared by identity with the one request in flight.
    if (request != pending) {
      return;
    }
    pending = null;
    List entries = new ArrayList();
    // Entries that shouldShow rejects go neither into the adapter nor into the list passed on.
    for (Object entry : page.entries) {
      if (shouldShow(entry)) {
        entries.add(entry);
        adapter.add(entry);
      }
    }
    if (page.nextUri != null) {
      // The next page goes to the front, so it loads before any later feed; the auth and version
      // carry over.
      requests.addFirst(new GDataRequest(page.nextUri, request.userAuth, request.version, null));
    }
    // While pages remain, the footer keeps showing that more is loading.
    if (requests.isEmpty()) {
      listView.showResults();
    }
    // Runs after the entries are in the adapter, so subclasses can act on their rows.
    onEntriesLoaded(request, entries);
  }

  @Override
  public void onError(GDataRequest request, Exception exception) {
    if (request != pending) {
      return;
    }
    // As in VideoListController: an account with no username yet has no lists, an empty page.
    if (request.userAuth != null && TextUtils.isEmpty(request.userAuth.username)
        && exception instanceof GDataResponseException
        && ((GDataResponseException) exception).containsYouTubeSignupRequiredError()) {
      // Goes through onSuccess while the request is still pending, so the empty page counts as
      // loaded and the queue moves on.
      onSuccess(request, new Page.Builder().build());
      return;
    }
    pending = null;
    failed = true;
    // Put back at the head, so a retry fetches this same page.
    requests.addFirst(request);
    listView.showError(ExceptionUtil.getErrorMessage(activity, exception));
  }

  /** The user tapped the error: the page that failed loads again. */
  @Override
  public void onRetry() {
    if (failed) {
      // loadNextPage takes the request that onError put back at the head of the queue.
      loadNextPage();
    }
  }

  /** Loads the next page once the end of the list shows, unless a page is loading or failed. */
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    // The end shows when the last visible position reaches the item count: 12 first plus 8 visible
    // reaches 20 items, and an empty list (0 + 0 >= 0) also counts.
    if (pending == null && !failed && !requests.isEmpty()
        && firstVisibleItem + visibleItemCount >= totalItemCount) {
      loadNextPage();
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Only the position decides when the next page loads.
  }
}
