/*
 * Wraps a counting server in CachingRequest with a ten-entry BoundedCache, a clock read from the
 * now field and a maximum age of 1000, then fetches one key six times while moving the clock and
 * switching failures on and off. The server names each page after its send count, so the results
 * list and the sent counter together show which calls were answered from the cache.
 */
package com.google.android.youtube.core.async;

import static org.junit.Assert.assertEquals;

import com.google.android.youtube.core.cache.BoundedCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Cached responses are served until they are too old; errors are never cached. */
public class CachingRequestTest {

  private long now;
  private int sent;
  private boolean failing;
  private final List<Object> results = new ArrayList<Object>();

  private final FeedFetcher server = new FeedFetcher() {
    @Override
    public void fetch(Object request, Callback callback) {
      sent++;
      if (failing) {
        callback.onError(request, new IOException("down"));
      } else {
        // page1, page2 and so on; a repeated number in the results means the cache answered.
        callback.onSuccess(request, "page" + sent);
      }
    }
  };

  private final Callback callback = new Callback() {
    @Override
    public void onSuccess(Object request, Object response) {
      results.add(response);
    }

    @Override
    public void onError(Object request, Exception exception) {
      results.add(exception.getMessage());
    }
  };

  @Test
  public void aCachedPageIsServedUntilItExpiresAndAnErrorIsNotCached() {
    // Trace: at 0 the server sends page1; at 999 the cached page is still served; at 1000 the age
    // equals the limit, so the server is asked and fails; the error was not stored, so the next
    // call goes out and fails too; then page4 is fetched and the last call is served from the
    // cache, giving 4 sends.
    FeedFetcher fetcher = CachingRequest.create(new BoundedCache(10), server, () -> now, 1000);
    fetcher.fetch("feed", callback);
    now = 999;
    fetcher.fetch("feed", callback);
    now = 1000;
    failing = true;
    fetcher.fetch("feed", callback);
    fetcher.fetch("feed", callback);
    failing = false;
    fetcher.fetch("feed", callback);
    fetcher.fetch("feed", callback);
    assertEquals(List.of("page1", "page1", "down", "down", "page4", "page4"), results);
    assertEquals(4, sent);
  }
}
