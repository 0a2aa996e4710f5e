/*
 * Builds Playlists over a fixed list of video ids and fetches nothing up front: each move asks the
 * GDataService for the video at the new position, and the service answers the playlist's callback
 * directly. With a UserAuth the requests are authenticated stream requests, and without one they
 * are plain video requests.
 */
package com.google.android.youtube.core.async.sequence;

import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.GDataRequest;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.async.playlist.Playlist;
import com.google.android.youtube.core.cache.GDataService;
import com.google.android.youtube.core.model.UserAuth;

import java.util.Collections;
import java.util.List;

/**
 * Playlists of videos given by id, each requested when it is reached.
 */
public final class VideoSequences {

  private VideoSequences() {
  }

  /**
   * One id at index 0: hasNext stays true until the first call to next, and hasPrevious is never
   * true.
   */
  public static Playlist fromVideoId(GDataService service, String videoId, UserAuth userAuth) {
    return fromVideoIds(service, Collections.singletonList(videoId), userAuth, 0);
  }

  /** Starts at the index: the first next() plays the video there. */
  public static Playlist fromVideoIds(GDataService service, List<String> videoIds,
      UserAuth userAuth, int startIndex) {
    return new VideoIdSequence(service, videoIds, userAuth, startIndex);
  }

  private static final class VideoIdSequence implements Playlist {
    private final GDataService service;
    private final List<String> videoIds;
    private final UserAuth userAuth;
    private int position;
    private Callback callback;

    VideoIdSequence(GDataService service, List<String> videoIds, UserAuth userAuth,
        int startIndex) {
      this.service = service;
      this.videoIds = videoIds;
      this.userAuth = userAuth;
      // E.g. startIndex 2 gives position 1, so next requests index 2 and hasPrevious then becomes
      // true.
      this.position = startIndex - 1;
    }

    @Override
    public void setCallback(Callback callback) {
      this.callback = callback;
    }

    @Override
    public synchronized boolean hasNext() {
      return position + 1 < videoIds.size();
    }

    @Override
    public synchronized boolean hasPrevious() {
      return position > 0;
    }

    @Override
    public synchronized void next() {
      // The position changes before the request is made, so it moves even if the service later
      // reports an error.
      request(++position);
    }

    @Override
    public synchronized void previous() {
      request(--position);
    }

    private void request(int index) {
      // There is no bounds check here: an index outside the list makes get throw, so callers test
      // hasNext or hasPrevious first.
      String videoId = videoIds.get(index);
      GDataRequest request = userAuth == null ? GDataRequests.getVideoRequest(videoId)
          : GDataRequests.authenticatedStreamsRequest(videoId, userAuth);
      service.requestVideo(request, callback);
    }
  }
}
