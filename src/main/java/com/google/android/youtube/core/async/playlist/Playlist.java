/*
 * Callers set the callback, check hasNext or hasPrevious, and then move. Implementations change
 * the position first and answer through the same callback, with either the video or an error, at
 * once or after a fetch.
 */
package com.google.android.youtube.core.async.playlist;

import com.google.android.youtube.core.async.Callback;

/**
 * The videos that the player plays one after another. next() and previous() move, then deliver
 * the video there, as (GDataRequest, Video), to the callback.
 */
public interface Playlist {

  void setCallback(Callback callback);

  void next();

  void previous();

  boolean hasNext();

  boolean hasPrevious();
}
