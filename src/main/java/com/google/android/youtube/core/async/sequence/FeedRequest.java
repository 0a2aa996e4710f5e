/*
 * Turns a paged video feed into a Playlist. Videos from the fetched pages are kept in feed order,
 * and moving past the last loaded one fetches the next page with this object as the callback, then
 * retries the move. position is the index of the current video and starts at -1, before the first.
 * The first page goes out as the original request; later pages are new feed requests for each
 * page's next URI, carrying the same user auth.
 */
package com.google.android.youtube.core.async.sequence;

import android.net.Uri;

import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.FeedFetcher;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.playlist.Playlist;
import com.google.android.youtube.core.model.Page;
import com.google.android.youtube.core.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * A playlist over the videos of a paged feed: pages are fetched as the position reaches them.
 */
public final class FeedRequest implements Playlist, Callback {

  private final FeedFetcher fetcher;
  private final GDataRequest request;
  private final List<Video> videos = new ArrayList<Video>();
  /** The next page to fetch; null once the last page is in. */
  private Uri nextUri;
  private int position = -1;
  private Callback callback;

  public FeedRequest(FeedFetcher fetcher, GDataRequest request) {
    this.fetcher = fetcher;
    this.request = request;
    this.nextUri = request.uri;
  }

  /** The index of the video that the first next() plays. */
  public synchronized void setStartPosition(int startPosition) {
    position = startPosition - 1;
  }

  @Override
  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  @Override
  public synchronized boolean hasNext() {
    // True while pages remain unfetched even if none of them holds a video; in that case next ends
    // in onError.
    return position + 1 < videos.size() || nextUri != null;
  }

  @Override
  public synchronized boolean hasPrevious() {
    return position > 0;
  }

  @Override
  public synchronized void next() {
    position++;
    deliver();
  }

  @Override
  public synchronized void previous() {
    position--;
    deliver();
  }

  /**
   * Each fetch leads to onSuccess calling this again, so a position several pages ahead loads page
   * after page until it is reached. E.g. with 25 videos per page and two pages loaded, position 60
   * fetches the third page and then plays that page's eleventh video.
   */
  private void deliver() {
    if (position < videos.size()) {
      callback.onSuccess(request, videos.get(position));
    } else if (nextUri != null) {
      GDataRequest page = nextUri.equals(request.uri) ? request
          : GDataRequests.getFeedRequest(nextUri, request.userAuth);
      fetcher.fetch(page, this);
    } else {
      // The position lies past the last video of the last page.
      callback.onError(request, new IndexOutOfBoundsException("no video at " + position));
    }
  }

  @Override
  public synchronized void onSuccess(Object pageRequest, Object response) {
    Page<Video> page = (Page<Video>) response;
    // Pages are appended in fetch order, so an index into videos is the index in the whole feed.
    videos.addAll(page.entries);
    nextUri = page.nextUri;
    deliver();
  }

  @Override
  public void onError(Object pageRequest, Exception exception) {
    // The error is reported against the playlist's request rather than the page's, the same
    // request that successes carry.
    callback.onError(request, exception);
  }
}
