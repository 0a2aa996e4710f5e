/*
 * Follows a chain of VAST responses for one video. The same instance is reused for each request,
 * so tracking events from wrappers accumulate across responses. A non-wrapper ad gets the
 * collected events merged in, then is either delivered directly or handed to VideoFetchCallback
 * when its video must be fetched first. A wrapper or null response moves on to the next tag Uri,
 * and running out of Uris delivers a null ad; any request error ends the chain through
 * adCallback.onError.
 */
package com.google.android.youtube.core.player;

import android.net.Uri;

import com.google.android.youtube.core.L;
import com.google.android.youtube.core.async.Callback;
import com.google.android.youtube.core.async.GDataRequests;
import com.google.android.youtube.core.model.VastAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
* Callback that requests the next VAST tag's Uri until a non-wrapper ad is found or the list is
* exhausted.
*/
final class VastTagCallback implements Callback {
  final AdsManager loader;
  
  private final String videoId;
  /**
   * Null until the first wrapper arrives; after that it holds every wrapper's tracking events in
   * the order received.
   */
  private List accumulatedAds;
  private final Iterator remainingUris;

  public VastTagCallback(AdsManager adsManager, String videoId,
      Iterator remainingUris) {
    this.loader = adsManager;
    this.videoId = videoId;
    this.remainingUris = remainingUris;
  }

  @Override
  public void onError(Object request, Exception exception) {
    L.error("Error retrieving VAST ad", exception);
    loader.adCallback.onError(videoId, exception);
  }

  @Override
  public void onSuccess(Object request, Object response) {
    VastAd responseAd = (VastAd) response;

    if (responseAd != null && !responseAd.isWrapper()) {
      if (accumulatedAds != null) {
        responseAd = responseAd.buildUpon().addTrackingEvents(accumulatedAds).build();
      }

      // If the ad's video has to be fetched first, fetch it; otherwise deliver the ad directly.
      if (AdsManager.needsFetch(responseAd.videoUri)) {
        loader.gdataClient.requestVideo(
            GDataRequests.getFeedRequest(AdsManager.getFetchUri(responseAd.videoUri)),
            new VideoFetchCallback(loader, videoId, responseAd));
      } else {
        loader.adCallback.onSuccess(videoId, responseAd);
      }
    } else {
      // A null response adds nothing but still moves on to the next tag.
      if (responseAd != null && responseAd.isWrapper()) {
        if (accumulatedAds == null) {
          accumulatedAds = new ArrayList();
        }
        accumulatedAds.addAll(responseAd.trackingEvents);
      }

      if (remainingUris.hasNext()) {
        // try the next VAST tag
        loader.vastClient.requestVast((Uri) remainingUris.next(), this);
      } else {
        loader.adCallback.onSuccess(videoId, null);
      }
    }
  }

}
