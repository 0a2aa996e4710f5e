/*
 * Stores the video inside a timestamped live event under the plain video request for its id, with
 * the same timestamp as the event.
 */
package com.google.android.youtube.core.cache;

import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.Timestamped;
import com.google.android.youtube.core.cache.Cache;
import com.google.android.youtube.core.cache.CacheExpander;
import com.google.android.youtube.core.model.LiveEvent;
import com.google.android.youtube.core.model.Video;

final class LiveEventVideoExpander implements CacheExpander
{
  @Override
  public final void expand(Object request, Object response, Cache cache)
  {
    Timestamped timestampedEvent = (Timestamped) response;
    LiveEvent entry = (LiveEvent) timestampedEvent.element;
    // A LiveEvent whose video is null makes video.id throw NullPointerException before anything is
    // put.
    Video video = entry.video;
    cache.put(GDataRequests.getVideoRequest(video.id), new Timestamped(
        video, timestampedEvent.timestamp));
  }

}
