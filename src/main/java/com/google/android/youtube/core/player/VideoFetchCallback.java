/*
 * Checks the video fetched for an ad's video Uri, then requests that video's details by id and
 * hands the ad on to AdVideoCallback. A missing or unplayable video ends the ad lookup with a null
 * ad rather than an error, while a fetch error is passed on as an error.
 */
package com.google.android.youtube.core.player;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.model.VastAd;
import com.google.android.youtube.core.model.Video;

/**
* Callback invoked when the video for an ad is received.
*/
final class VideoFetchCallback implements Callback {
  final AdsManager loader;
  
  private final String videoId;
  private final VastAd ad;

  public VideoFetchCallback(AdsManager adsManager, String videoId, VastAd ad) {
    loader = adsManager;
    this.videoId = videoId;
    this.ad = ad;
  }

  @Override
  public void onError(Object request, Exception exception) {
    L.error("Error retrieving video for the ad", exception);
    loader.adCallback.onError(videoId, exception);
  }

  @Override
  public void onSuccess(Object request, Object response) {
    Video video = (Video) response;

    if (video == null || video.state != Video.State.PLAYABLE) {
      loader.adCallback.onSuccess(videoId, null);
      return;
    }

    VastAd responseAd = ad;
    // Only a public video's id and title are copied into the ad; other videos still get the
    // follow-up request, with the ad unchanged.
    if (video.privacy == Video.Privacy.PUBLIC) {
      responseAd = responseAd.buildUpon().videoId(video.id).title(video.title).build();
    }

    loader.gdataClient.requestVideo(GDataRequests.getVideoRequest(video.id),
        new AdVideoCallback(loader, videoId, responseAd));
  }
}
