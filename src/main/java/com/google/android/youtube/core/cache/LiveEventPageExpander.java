/*
 * Splits a timestamped page of live events into one cache entry per event, keyed by the live event
 * request for its self URI and stamped with the page's timestamp.
 */
package com.google.android.youtube.core.cache;

import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.Timestamped;
import com.google.android.youtube.core.cache.Cache;
import com.google.android.youtube.core.cache.CacheExpander;
import com.google.android.youtube.core.model.LiveEvent;
import com.google.android.youtube.core.model.Page;

final class LiveEventPageExpander implements CacheExpander
{

  @Override
  public final void expand(Object request, Object page, Cache cache)
  {
    Timestamped timestampedPage = (Timestamped) page;
    Page livePage = (Page) timestampedPage.element;
    // The request argument is not read; an empty page writes nothing, and each key comes only from
    // the entry's selfUri.
    for (LiveEvent entry : (Iterable<LiveEvent>) livePage)
    {
      cache.put(GDataRequests.getLiveEventRequest(entry.selfUri), new Timestamped(entry,
          timestampedPage.timestamp));
    }
  }

}
