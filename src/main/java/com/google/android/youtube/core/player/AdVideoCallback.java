/*
 * Receives the video entry that an ad's media points to, picks one of its streams and hands the
 * ad, rebuilt to play that stream, to the manager's adCallback; errors are logged and passed on
 * with the video id.
 */
package com.google.android.youtube.core.player;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.model.Stream;
import com.google.android.youtube.core.model.VastAd;
import com.google.android.youtube.core.model.Video;

/**
 * The last step of finding an ad whose media is a video of the video service: the ad plays that
 * video's stream, the high quality one when the manager asks for it and the video has one.
 */
final class AdVideoCallback implements Callback {
  final AdsManager loader;

  private final String videoId;
  private final VastAd ad;

  AdVideoCallback(AdsManager loader, String videoId, VastAd ad) {
    this.loader = loader;
    this.videoId = videoId;
    this.ad = ad;
  }

  @Override
  public void onError(Object request, Exception exception) {
    L.error("Error retrieving the ad's streams", exception);
    loader.adCallback.onError(videoId, exception);
  }

  @Override
  public void onSuccess(Object request, Object response) {
    Stream chosen = null;
    for (Stream stream : ((Video) response).streams) {
      boolean hq = stream.quality == Stream.Quality.HQ || stream.quality == Stream.Quality.HD;
      // Takes the first stream, then moves on to the first one whose quality matches
      // loader.highQuality and stops there. With [SD, HQ] and high quality wanted, it ends on HQ.
      // If no stream matches, the first stream stays, and with no streams the manager gets a null
      // ad.
      if (chosen == null || hq == loader.highQuality) {
        chosen = stream;
        if (hq == loader.highQuality) {
          break;
        }
      }
    }
    loader.adCallback.onSuccess(videoId,
        chosen == null ? null : ad.buildUpon().videoUri(chosen.uri).build());
  }
}
